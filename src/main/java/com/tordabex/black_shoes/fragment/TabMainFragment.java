/*
 * Main tab fragment. When its view is created, it hands the activity and that view to a
 * ContentListController. Options-menu picks then go to that controller, to the share, rate and
 * developer-page actions, or to a dialog that offers an upgrade and opens a store link.
 */
package com.tordabex.black_shoes.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.listing.ContentListController;
import com.tordabex.black_shoes.util.AppUtils;

public class TabMainFragment extends Fragment {

	/**
	 * Created in initViews during onCreateView, so the menu actions that use it depend on the view
	 * having been created.
	 */
	ContentListController contentListController;

	Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.tab_main_fragment, container,
				false);

		initViews(view);

		return view;
	}

	private void showUpgradeDialog() {
		String title = getResources().getString(R.string.upGrade_Pro_Title);
		String message = getResources().getString(R.string.upGrade_Pro_Msg);

		AlertDialog.Builder alertBox;

		// The themed Builder constructor exists only from Honeycomb on, so older versions use the
		// plain one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			alertBox = new AlertDialog.Builder(getContext());
		} else {
			alertBox = new AlertDialog.Builder(getContext(),
					AlertDialog.THEME_HOLO_DARK);
		}

		alertBox.setTitle(title);
		alertBox.setMessage(message);
		alertBox.setPositiveButton("업그레이드",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						openMarketLink();
					}
				});

		alertBox.setNeutralButton("아니오", null);

		alertBox.show();
	}

	private void openMarketLink() {

		// The link is the package name plus a fixed suffix, opened with ACTION_VIEW through the
		// market scheme.
		String link = "market://details?id=" + getActivity().getPackageName()
				+ "_pro_60";

		System.out.println("market_link : " + link);
		Uri uri = Uri.parse(link);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	void initViews(View v) {

		activity = getActivity();
		contentListController = new ContentListController(getActivity(), v);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

		menuInflater.inflate(R.menu.menu_main, menu);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {

		case R.id.go_category:

			// If showCategoryDialog throws a NullPointerException, the rating page opens instead
			// of the dialog.
			try {
				System.out.println("showMenuPopup() => try ");
				contentListController.showCategoryDialog();
			} catch (NullPointerException e) {
				System.out.println("showMenuPopup() => NullPointerException=> "
						+ e.getMessage());
				AppUtils.rateApp(getContext());
			}

			break;

		case R.id.search: // 돋보기
			
			// The search item opens the upgrade dialog rather than starting a search.
			showUpgradeDialog();
			
			break;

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
			// Unmatched ids go to the Fragment superclass, which returns false so that other
			// handlers can take them.
			result = super.onOptionsItemSelected(item);
			break;

		}
		return result;
	}

}
