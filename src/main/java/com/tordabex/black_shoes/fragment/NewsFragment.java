/*
 * Tab fragment that shows the menu it shares with the main tab, with the category and search items
 * hidden. The first time it becomes visible while AppConfig.needsRefresh is set, it builds a
 * date-ordered listing. The flag is static: it is cleared after one build and set again when this
 * fragment is destroyed, so each new instance builds its list once.
 */
package com.tordabex.black_shoes.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.listing.CategoryListController;
import com.tordabex.black_shoes.util.AppUtils;

public class NewsFragment extends Fragment {

	private Activity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		
		activity = getActivity();
		
		View view = inflater.inflate(R.layout.tab_news_fragment, container, false);
		
		
		
		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

		menuInflater.inflate(R.menu.menu_main, menu);
		
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// menu_main is shared with TabMainFragment; these two items are hidden only in this tab.
		menu.findItem(R.id.go_category).setVisible(false);
		menu.findItem(R.id.search).setVisible(false);
		
	}
	
	void showDateList(){
		
		// Builds the controller with the key "date" on the host activity; no reference to it is
		// kept.
		new CategoryListController(getActivity(), "date");
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {

		case R.id.go_share_app:
			AppUtils.shareApp(activity);
			break;

		case R.id.go_rate:

			AppUtils.rateApp(getContext());
			
			break;

		case R.id.go_blurzzar:
			
			AppUtils.openDeveloperPage(getContext());

			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;

		}
		return result;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// A ViewPager may call this before the view exists; isVisible() is false then, so nothing
		// is built until the fragment is added and shown.
		if (isVisible()) {
	        
			if (isVisibleToUser)
	        {
	            // we check that the fragment is becoming visible
				if(AppConfig.needsRefresh){
					showDateList();
					
					// Cleared after the build, so later visibility changes don't rebuild the list.
					AppConfig.needsRefresh = false;
				}
	            
	            Log.d("MyTag", "My Fragment is visible");
	        }
	        else
	        {

	            Log.d("MyTag", "My Fragment is not visible");
	        }
	    }
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Set again so that the next NewsFragment created builds its list.
		AppConfig.needsRefresh = true;
		
	}
	
	
	
}
