/*
 * Shows the most-played list tab with its options menu, and starts the list load once, when the
 * tab first becomes visible with its view created. The share, rate and developer-page items are
 * handed to AppUtils; other items go to the superclass.
 */
package com.tordabex.black_shoes.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.listing.CategoryListController;
import com.tordabex.black_shoes.util.AppUtils;

/**
 * The 인기 tab: the most played items, loaded the first time the tab is shown.
 */
public class PopularFragment extends Fragment {

	private Activity activity;

	private boolean isLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Without this call, the fragment's menu callbacks below are not invoked.
		setHasOptionsMenu(true);

		activity = getActivity();

		return inflater.inflate(R.layout.tab_popular_fragment, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

		menuInflater.inflate(R.menu.menu_main, menu);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Hides menu_main's category and search items on this tab.
		menu.findItem(R.id.go_category).setVisible(false);
		menu.findItem(R.id.search).setVisible(false);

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

		// The hint can arrive before the view exists, when isVisible() is false; isLoaded limits
		// the load to one per fragment instance.
		if (isVisible() && isVisibleToUser && !isLoaded) {
			// The controller instance is not kept; only its construction with the "play_num" key
			// is needed here.
			new CategoryListController(getActivity(), "play_num");
			isLoaded = true;
		}
	}

}
