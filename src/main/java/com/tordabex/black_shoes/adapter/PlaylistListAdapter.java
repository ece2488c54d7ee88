/*
 * Adapts a list of playlist items for a list view, building each row with white title and detail
 * text and a thumbnail from the item's image URL. getItem and getItemId return null and 0, so
 * callers can tell rows apart only by position.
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

public class PlaylistListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<VideoItem> playlists;

	ImageLoader imageLoader;

	public PlaylistListAdapter(Context context, ArrayList<VideoItem> playlists) {
		this.context = context;
		this.playlists = playlists;
		imageLoader = new ImageLoader(this.context);
		
	}

	@Override
	public int getCount() {
		return playlists.size();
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
		// A new row is inflated on every call and convertView is never reused, so scrolling
		// creates fresh views each time.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View p_itemView = inflater.inflate(R.layout.listview_u_item_playlist,
				parent, false);

		VideoItem playlistItem = playlists.get(position);

		TextView title = (TextView) p_itemView.findViewById(R.id.p_title);
		TextView detail = (TextView) p_itemView.findViewById(R.id.p_detail);
		ImageView img = (ImageView) p_itemView.findViewById(R.id.p_img);

		title.setText(playlistItem.getTitle());
		detail.setText(playlistItem.getDetail());
		
		title.setTextColor(Color.WHITE);
		detail.setTextColor(Color.WHITE);

		String imgurl = playlistItem.getImgUrl();
		// Unlike the grid and video adapters, there is no link fallback here: the image URL is
		// passed as it is, even when empty.
		imageLoader.displayImage(imgurl, img);

		return p_itemView;
	}

}
