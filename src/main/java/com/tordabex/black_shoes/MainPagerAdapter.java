/*
 * Supplies the fragments for a pager of tabs, building a new fragment each time the pager asks for
 * a position and reporting the page count given to the constructor.
 */
package com.tordabex.black_shoes;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tordabex.black_shoes.fragment.FavorFragment;
import com.tordabex.black_shoes.fragment.NewsFragment;
import com.tordabex.black_shoes.fragment.PopularFragment;
import com.tordabex.black_shoes.fragment.TabMainFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

	int pageCount;
	
	public MainPagerAdapter(FragmentManager fm, int pageNum) {
		
		super(fm);
		this.pageCount = pageNum;
		
	}

	/**
	 * POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged, so
	 * all pages are recreated rather than kept.
	 */
	@Override
	public int getItemPosition(Object object)
	{
	    return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
	
		Fragment frag = null;
		
		// Positions 0 to 3 map to the four tab fragments; any other position returns null, so
		// pageCount must not exceed 4.
		switch (position) {
		
		case 0:
			
			frag = new TabMainFragment();
				
				break;
			
		case 1:
			
			frag = new NewsFragment();
			
			break;
		
		case 2:
			
			frag = new PopularFragment();
			
			break;
			
		case 3:
			
			frag = new FavorFragment();
			
			break;
			
		default:
			break;
		}
		
		return frag;
	}
	
	@Override
	public int getCount() {
		
		return pageCount;
	}

	
}
