/*
 * Feeds a ViewPager with one page per video item. Each page is inflated on demand, sized to a
 * share of the screen height and captioned with the title, and tapping it opens the detail screen
 * at that position. The page view itself is the key object, so instantiateItem, destroyItem and
 * isViewFromObject all work on that same view.
 */
package com.tordabex.black_shoes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.TouchImageView;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.util.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	protected final Context context;

	ArrayList<VideoItem> items;
	ImageLoader imageLoader;

	public ImagePagerAdapter(Context context, ArrayList<VideoItem> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(this.context);

	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		return createPageView(view, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * instantiateItem returns the page view itself, so an identity comparison is enough to match a
	 * key to its view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/** Redraws the pager after items were appended to the shared list. */
	public void refresh() {
		// getItemPosition keeps the PagerAdapter default, so pages already built stay in place and
		// only a larger getCount adds pages.
		notifyDataSetChanged();
	}

	public View createPageView(ViewGroup container, final int position) {
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vpItemView = layoutInflater.inflate(R.layout.viewpager_item,
				container, false);

		TouchImageView imageView = (TouchImageView) vpItemView
				.findViewById(R.id.touchImg);
		// Height is 24% of the screen height, truncated; a 1920-pixel screen gives (int) 460.8 =
		// 460 pixels.
		int height = (int) (AppUtils.getScreenHeight(this.context) * 0.24);
		imageView.getLayoutParams().height = height;
		imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured as final, so each page opens the detail for the
						// item it was built for, passing the whole list along.
						AppUtils.openDetail(context, items, position);
					}

				});

		TextView vp_txt = (TextView) vpItemView.findViewById(R.id.img_title);
		vp_txt.setTextColor(Color.parseColor("#53FF4C"));
		vp_txt.setTextSize(13);
		vp_txt.setText("▶" + items.get(position).getTitle());

		// Load image
		String imgurl = items.get(position).getImgUrl();
		String switchurl = items.get(position).getLink();
		// Falls back to the item's link as the image source when its image URL is empty.
		if (!imgurl.equals("")) {
			imageLoader.displayImage(imgurl, imageView);
			
		} else {
			imageLoader.displayImage(switchurl, imageView);
			
		}

		// The page must be added to the container here, because destroyItem later removes this
		// same view.
		container.addView(vpItemView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		return vpItemView;
	}

}
