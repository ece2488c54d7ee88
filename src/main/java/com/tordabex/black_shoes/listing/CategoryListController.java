/*
 * Loads a paged list of videos from the content server in the order named by orderBy and shows
 * them in a ListView, plus an image pager sized to part of the screen. The constructor starts the
 * first fetch (mode 1), which builds both adapters over the parsed list and registers this object
 * as the list's scroll listener. Each stop of scrolling near the end of the list starts a mode 2
 * fetch 10 items further on, whose items are appended to the same list. Mode 2 relies on the
 * fields set by a successful mode 1 load, and it can only start after one because the scroll
 * listener is attached only then.
 */
package com.tordabex.black_shoes.listing;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tordabex.black_shoes.ExtendedViewPager;
import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.adapter.ImagePagerAdapter;
import com.tordabex.black_shoes.adapter.VideoListAdapter;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class CategoryListController implements AbsListView.OnScrollListener {

	ArrayList<VideoItem> contents;
	VideoListAdapter listAdapter;
	ListView listView;
	ImagePagerAdapter pagerAdapter;
	String orderBy;
	Dialog progressDialog;
	private String requestUrl;
	/**
	 * Value sent after start= in the request; it grows by 10 for each page request, so requests go
	 * out with 0, 10, 20 and so on.
	 */
	private int offset = 0;
	/**
	 * Written by onScroll and read when scrolling stops, so a page request fires only once the
	 * user comes to rest at the end.
	 */
	boolean atBottom = false;
	Activity activity;

	/**
	 * The first fetch starts at once, and its result looks up the list, pager and container views
	 * by id on this activity, so those views must exist by then.
	 */
	public CategoryListController(Activity activity, String orderBy) {
		this.activity = activity;
		this.orderBy = orderBy;
		loadContent();
	}

	public void loadContent() {
		// The URL ends in start= so that every request only needs the current offset appended.
		requestUrl = "http://content-server.example/bpps/get_black_contents?orderby=" + orderBy + "&start=";
		if (AppUtils.isInternetAvailable()) {
			new ContentTask(1).execute(requestUrl + offset);
		} else {
			AppUtils.showNetworkUnstableToast(activity);
			// Without a connection the activity is closed instead of showing an empty list.
			activity.finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last or next-to-last item is on screen; for example 20 items with first
		// visible 12 and 7 visible gives 19 >= 19.
		atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if( scrollState == SCROLL_STATE_IDLE && atBottom ) {			
			// A new request is sent each time scrolling stops while atBottom is true.
			offset = offset + 10;
			new ContentTask(2).execute(requestUrl + offset);
			System.out.println("onScroll_요청주소 = " + requestUrl + offset);
		}
	}

	/**
	 * mode 1 replaces the list and builds the views, mode 2 appends a further page to the existing
	 * list.
	 */
	private class ContentTask extends AsyncTask<String, Void, String> {

		private int mode = 0;

		public ContentTask(int mode) {
			this.mode = mode;
		}
		@Override
		protected String doInBackground(String... param) {

			String resultStr = null;

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(param[0]);
				System.out.println("httpGet_param[0] = " + param[0]);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body and throws on a non-2xx status; any
				// exception leaves resultStr null, so onPostExecute changes nothing.
				resultStr = httpClient.execute(httpGet, responseHandler);
			}
			catch (Exception e) {
			}

			return resultStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(activity, R.style.TransparentDialog);

			progressDialog.setContentView(new ProgressBar(activity));
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);			

			if( result != null ) {

				if (mode == 1) {
					JsonParser parser = new JsonParser(activity);
					contents = parser.parseVideos(result);

					if( contents != null ) {
						// Gives 0 to 7: 0 keeps the server order, 1 to 6 sort by one field each,
						// and 7 sorts by video id.
						final int zeroToSeven = (int) (Math.random()*8);
						System.out.println("0 ~ 7까지 초기리스트 정렬 랜덤숫자 = " + zeroToSeven);
						if( zeroToSeven != 0 )
							Collections.sort(contents, new Comparator<VideoItem>() {
								public int compareByColumn(VideoItem c1, VideoItem c2) {
									return zeroToSeven == 1 ? c1.getDetail().compareTo(c2.getDetail()) : 
										zeroToSeven == 2 ? c1.getBNo().compareTo(c2.getBNo()) : 
											zeroToSeven == 3 ? c1.getCategoryNo().compareTo(c2.getCategoryNo()) :
												zeroToSeven == 4 ? c1.getFavorNum().compareTo(c2.getFavorNum()) :
													zeroToSeven == 5 ? c1.getDate().compareTo(c2.getDate()) : 
														zeroToSeven == 6 ? c1.getBOrder().compareTo(c2.getBOrder()) : 
															c1.getVId().compareTo(c2.getVId());
								}
								@Override
								public int compare(VideoItem c1, VideoItem c2) {
									return compareByColumn(c1, c2);
								}
							});

						// play_num and favor_num orderings use the _p views, every other ordering
						// the _n views; the pager and container below follow the same rule.
						if( orderBy.equals("play_num")||orderBy.equals("favor_num") ) {
							listView = (ListView) activity.findViewById(R.id.listFrag_p);
						} else {
							listView = (ListView) activity.findViewById(R.id.listFrag_n);
						}
						listAdapter = new VideoListAdapter(activity, contents);
						listView.setAdapter(listAdapter);
						listView.setSelector(R.drawable.green_glossy_states);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								AppUtils.openDetail(activity, contents, position);				
							}
						});
						listView.setOnScrollListener(CategoryListController.this);

						ExtendedViewPager pager = null;
						if( orderBy.equals("play_num") || orderBy.equals("favor_num") ) {
							pager = (ExtendedViewPager) activity.findViewById(R.id.vPagerFrag_p);
						} else {
							pager = ((ExtendedViewPager) activity.findViewById(R.id.vPagerFrag_n));
						}
						// The pager container gets 28% of the screen height, for example 1920
						// pixels gives 537.
						int pagerHeight = (int) ( (AppUtils.getScreenHeight(activity)) * 0.28 );
						System.out.println("리니어 높이 = " + pagerHeight);
						LinearLayout lLay = null;
						if( orderBy.equals("play_num") || orderBy.equals("favor_num") ) {
							lLay = (LinearLayout) activity.findViewById(R.id.containerVpager_p);
						} else {
							lLay = (LinearLayout) activity.findViewById(R.id.containerVpager_n);
						}
						lLay.getLayoutParams().height = pagerHeight;
						if( contents != null ) {
							pagerAdapter = new ImagePagerAdapter(activity, contents);
							pager.setOffscreenPageLimit(3);
							pager.setAdapter(pagerAdapter);
						}
						int itemCount = contents.size();
						// Picks a start page from 0 to size-1; with an empty list it is 0.
						int startPage = (int) (Math.random() * itemCount);
						System.out.println("오늘의 이미지 랜덤 당첨수 == " + startPage);	      
						pager.setCurrentItem(startPage);

					}
				} else if (mode == 2) {

					JsonParser parser = new JsonParser(activity);
					ArrayList<VideoItem> addedContents = parser.parseVideos(result);
					// A page that parses to null removes the scroll listener, so no further page
					// requests are made.
					if( addedContents != null ) {
						for( int i=0; i < addedContents.size(); i++ ) {
							contents.add(addedContents.get(i));
						}
						listAdapter.notifyDataSetChanged();
						pagerAdapter.refresh();
					} else {
						//더이상 컨텐츠 없음
						listView.setOnScrollListener(null);						
					}
				}

				// Only date, play_num and favor_num orderings get a floating button, as news or
				// popular.
				if(orderBy.equals("date")) {
					AppUtils.setFloatingButton(activity, contents, "news");
				} else if(orderBy.equals("play_num")||orderBy.equals("favor_num")) {
					AppUtils.setFloatingButton(activity, contents, "popular");
				}

			}
			// The progress dialog is dismissed whether or not a body was returned.
			AppUtils.dismissDialogSafely(progressDialog);	
		}
	}

}
