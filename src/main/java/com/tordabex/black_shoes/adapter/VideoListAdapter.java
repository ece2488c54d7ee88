/*
 * Adapts a list of video items for a list view. Each row shows the title, the detail, the
 * favourite and play counts, and a thumbnail loaded through ImageLoader. getItem and getItemId
 * give null and 0, so rows are known only by position.
 */
package com.tordabex.black_shoes.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class VideoListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<VideoItem> videos;
	
	ImageLoader imageLoader;

	public VideoListAdapter(Context context, ArrayList<VideoItem> videos) {
		this.context = context;
		this.videos = videos;
		imageLoader = new ImageLoader(this.context);
		
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is fetched and a new row is inflated on each call; convertView is ignored,
		// so no row is recycled.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View u_itemView = inflater.inflate(R.layout.listview_u_item, parent,
				false);

		VideoItem videoItem = videos.get(position);

		TextView u_title = (TextView) u_itemView.findViewById(R.id.u_title);
		TextView u_detail = (TextView) u_itemView.findViewById(R.id.u_detail);
		TextView num_favor = (TextView) u_itemView.findViewById(R.id.num_favor);
		TextView num_play = (TextView) u_itemView.findViewById(R.id.num_play);
		
		ImageView u_img = (ImageView) u_itemView.findViewById(R.id.u_img);

		u_title.setText(videoItem.getTitle());
		u_detail.setText(videoItem.getDetail());
		// The counts go to setText exactly as the item returns them, with no formatting.
		num_favor.setText(videoItem.getFavorNum());
		num_play.setText(videoItem.getPlayNum());
		
		u_title.setTextColor(Color.WHITE);
		u_detail.setTextColor(Color.WHITE);
		
		//Load image
 		String imgurl = videos.get(position).getImgUrl();
 		String switchurl = videos.get(position).getLink();
		// An empty image URL makes the row load the item's link into the thumbnail; any other
		// value is loaded as the image.
		if (!imgurl.equals("")) {
			imageLoader.displayImage(imgurl, u_img); 
			
		} else {
			imageLoader.displayImage(switchurl, u_img);
			
		}
		
		
		return u_itemView;
	}

}
