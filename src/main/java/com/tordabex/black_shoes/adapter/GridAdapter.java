/*
 * Binds a list of video items to grid cells, each showing a title and a thumbnail loaded through
 * ImageLoader. When an item's image URL is empty, its link is loaded into the image view instead.
 */
package com.tordabex.black_shoes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.ImageLoader;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	/**
	 * Static, so the context and the loader set by the most recent constructor are shared by every
	 * GridAdapter instance.
	 */
	private static Context appContext;
	private LayoutInflater inflater = null;
	
	ArrayList<VideoItem> items;

	static ImageLoader imageLoader;
	
	public GridAdapter(Context context, ArrayList<VideoItem> items) {

		appContext = context;
		this.inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		imageLoader = new ImageLoader(context);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a null convertView inflates a new layout, so
		// every view below is set again on each call.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.grid_view_item, parent,
					false);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.gridImg);
		imageView.setAdjustViewBounds(false);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(15, 15, 15, 15);
		
		TextView textView = (TextView) convertView.findViewById(R.id.gridTxt);
		textView.setText(items.get(position).getTitle());
		
		String imgurl = items.get(position).getImgUrl();
		String switchurl = items.get(position).getLink();
		// An empty image URL selects the link as the image source: imgurl "" loads getLink(), and
		// any other value loads imgurl.
		if (!imgurl.equals("")) {
			imageLoader.displayImage(imgurl, imageView); 
			
		} else {
			imageLoader.displayImage(switchurl, imageView);
			
		}
		
		return convertView;
	}

}
