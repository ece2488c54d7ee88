/*
 * A ViewPager that asks a TouchImageView whether it can still scroll horizontally before the pager
 * takes a swipe, and uses the default check for any other child.
 */
package com.tordabex.black_shoes;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ExtendedViewPager(Context context) {
		super(context);
	}
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof TouchImageView) {
			// The pager changes pages only when this returns false, so a zoomed image can pan
			// first.
			return ((TouchImageView) v).canScrollHorizontallyBy(-dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		} 
	}


}
