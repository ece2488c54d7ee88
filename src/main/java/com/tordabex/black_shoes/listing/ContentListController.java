/*
 * Builds the main video list and image pager for a fragment view, fetching pages from the content
 * server in the order of one column picked at random per bind. bindViews reads the session count
 * kept in the application object: on the session's first load it fetches without a category and
 * then loads the category list into the application object; later loads add the category number
 * saved in the "Options" preferences. showCategoryDialog lists those stored categories in random
 * order, saves the chosen name and number, and restarts the activity, which binds again with the
 * new category. Scrolling to the end fetches further pages 10 at a time and appends them to the
 * list.
 */
package com.tordabex.black_shoes.listing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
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
import com.tordabex.black_shoes.conf.GlobalObject;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.model.Category;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.parser.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ContentListController implements AbsListView.OnScrollListener {

	ArrayList<VideoItem> contents;
	ExtendedViewPager pager;
	VideoListAdapter listAdapter;
	ImagePagerAdapter pagerAdapter;
	LinearLayout pagerContainer;
	ListView listView;
	SharedPreferences prefs;
	Dialog dialog;
	GlobalObject app;
	private String orderBy;
	private String url;
	private int offset = 0;
	String categoryName;
	/**
	 * Session count read in bindViews; 0 marks the session's first load, and it decides the title,
	 * whether category_no is sent, whether the list is shuffled and whether categories are
	 * fetched.
	 */
	int cachedCount;	boolean atBottom = false;

	Activity activity;

	public ContentListController(Activity activity, View view) {
		this.activity = activity;
		bindViews(view);
	}
	
	/**
	 * Returns null if URLEncoder throws UnsupportedEncodingException.
	 */
	private String urlEncode(String s) { 
		String encoded = null;
		try {
			encoded = URLEncoder.encode(s, "UTF-8"); 
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return encoded;
	}

	/**
	 * Each comparison returns one of eight comparisons of category names and numbers picked at
	 * random, so the resulting order changes from call to call.
	 */
	private void sortRandomly( ArrayList<Category> contents ) {
		Collections.sort( contents, new Comparator<Category>() {

			@Override
			public int compare(Category c1, Category c2) {
				int[] randomNoArray = new int[] {
					c1.getCategory().compareTo(c2.getCategory()),
					c1.getNo().compareTo(c2.getNo()), 
					c1.getNo().compareTo(c2.getCategory()), 
					c1.getCategory().compareTo(c2.getNo()),
					c2.getCategory().compareTo(c1.getCategory()),  
					c2.getNo().compareTo(c1.getNo()),
					c2.getNo().compareTo(c1.getCategory()),
					c2.getCategory().compareTo(c1.getNo())
				};

				int size = randomNoArray.length;
				int randomIndex = (int) (Math.random() * size);

				return randomNoArray[randomIndex];
			}
		});
	}

	/**
	 * Picks one of the 11 column names with index 0 to 10; the result is used as the orderby
	 * value.
	 */
	private String pickRandomColumn() {
		int columnCount = 11;
		int randomIndex = (int) (Math.random() * columnCount);
		String[] randomArray = new String[] { "b_no", "v_id", "title",
				"detail", "cate_no", "date", "b_order", "link", "favor_num",
				"play_num", "category" };

		String randomColumn = randomArray[randomIndex];
		System.out.println("랜덤 컬럼 = " + randomColumn);

		return randomColumn;
	}

	/**
	 * The categories come from the application object, which CategoryLoadTask fills after the
	 * session's first load.
	 */
	public void showCategoryDialog() {
		AlertDialog.Builder builder;
		// The dark holo theme constructor is only used on Honeycomb and later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(activity);
		} else {
			builder = new AlertDialog.Builder(activity,
					AlertDialog.THEME_HOLO_DARK);
		}

		builder.setTitle(activity.getString(R.string.select_category));
		final ArrayList<Category> categories = app.getCategories();

		// If the sort throws IllegalArgumentException the dialog still opens, with the categories
		// in whatever order they were left.
		try {
			sortRandomly(categories);
		} catch (IllegalArgumentException e) {
			// 콜렉션 붕괴 배제
		}
		// names and ids are filled after sorting and by the same index, so a clicked position maps
		// to its matching name and number.
		final String[] names = new String[categories.size()];
		for (int i = 0; i < categories.size(); i++) {
			names[i] = categories.get(i).getCategory();
		}
		final String[] ids = new String[categories.size()];
		for (int i = 0; i < categories.size(); i++) {
			ids[i] = categories.get(i).getNo();
		}

		builder.setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences categoryPrefs = activity
						.getSharedPreferences("Options", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = categoryPrefs.edit();

				// Only the entry at position which is saved, as Category and Category_No.
				for (int i = 0; i < categories.size(); i++) {
					if (which == i) {
						editor.putString("Category", names[i]);
						editor.putString("Category_No", ids[i]);
					}
				}
				editor.commit();
				// commit writes synchronously so the restarted activity reads the new category.
				AppUtils.restartActivity(activity);
			}
		});
		builder.setInverseBackgroundForced(true);
		builder.create();
		builder.show();
	}

	
	public void bindViews( View view ) {
		listView = (ListView) view.findViewById(R.id.listFrag);
		pager = (ExtendedViewPager) view.findViewById(R.id.vPager);
		pagerContainer = (LinearLayout) view.findViewById(R.id.containerVpager);
		// A new ordering column is chosen each time views are bound, so every restart may order
		// the list differently.
		orderBy = pickRandomColumn();
		url = "http://content-server.example/bpps/get_black_contents?orderby=" + orderBy
				+ "&start=";
		app = (GlobalObject) activity.getApplicationContext();
		cachedCount = app.getSessionCount();

		System.out.println("1번째 실행? checkCnt  == " + cachedCount);
		// First load of the session shows the app name as title; later loads show the saved
		// category name when there is one.
		if (cachedCount == 0) {
			if (AppUtils.isInternetAvailable()) {
				new ContentLoadTask(1).execute(url+offset);
				activity.setTitle(activity.getString(R.string.app_name));
				categoryName = activity.getString(R.string.app_name);
			} else {
				AppUtils.showNetworkUnstableToast(activity);
				activity.finish();
			}
		} else {
			if (AppUtils.isInternetAvailable()) {
				prefs = activity
						.getSharedPreferences("Options", Activity.MODE_PRIVATE);
				new ContentLoadTask(1).execute(url+offset);
				// null when no category has been picked yet, which later makes the list be
				// shuffled.
				categoryName = prefs.getString("Category", null);
				if (categoryName != null) {
					activity.setTitle(categoryName);
				}
			} else {
				AppUtils.showNetworkUnstableToast(activity);
				activity.finish();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Same test as the other list: true when the last or next-to-last item is on screen.
		atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if( scrollState == SCROLL_STATE_IDLE && atBottom ) {			
			// Each stop at the end requests the next 10 items with the same column and category.
			offset = offset + 10;
			new ContentLoadTask(2).execute(url+offset);
		}
	}

	private class ContentLoadTask extends AsyncTask<String, Void, String> {

		private int mode = 0;

		public ContentLoadTask(int mode) {
			this.mode = mode;
		}

		@Override
		protected String doInBackground(String... param) {

			// The session is marked as loaded for later binds; cachedCount itself keeps its value
			// for this controller's own checks.
			if (cachedCount == 0)
				app.setSessionCount(1);

			prefs = activity.getSharedPreferences("Options",
					Activity.MODE_PRIVATE);
			// The saved category number is read again on every request, on the background thread.
			String category_no = prefs.getString("Category_No", null);
			String resultStr = null;

			try {

				HttpClient httpClient = new DefaultHttpClient();
				// Apart from the session's first load, a saved category number is URL-encoded
				// and added as category_no.
				HttpGet httpGet = cachedCount == 0 || category_no == null ? new HttpGet(param[0])
						: new HttpGet(param[0]
								+ "&category_no="
								+ urlEncode(category_no));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				resultStr = httpClient.execute(httpGet, responseHandler);

			} catch (Exception e) {
			}

			return resultStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(activity, R.style.TransparentDialog);
			dialog.setContentView(new ProgressBar(activity));
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			System.out.println("넘어온 string [WebTask_Main] : " + result);

			if (result != null) {

				if (mode == 1) {
					JsonParser parser = new JsonParser(activity);
					contents = parser.parseVideos(result);
					if( contents != null ) {
						// On the first load, with no category picked, or for "Show All", the list
						// gets a random order. A 0 keeps the server order. Values 1 to 6 sort by
						// one field each, and 7 sorts by video id.
						if (cachedCount == 0 || categoryName == null || categoryName.equals("Show All")) {
							// 앱시작이거나 Show All
							final int zeroToSeven = (int) (Math.random() * 8);
							System.out.println("0 ~ 7까지 초기리스트 정렬 랜덤숫자 = "
									+ zeroToSeven);
							if (zeroToSeven != 0)
								Collections.sort(contents, new Comparator<VideoItem>() {
									public int compareByColumn(VideoItem c1, VideoItem c2) {
										return zeroToSeven == 1 ? c1.getDetail().compareTo(c2.getDetail())
												: zeroToSeven == 2 ? c1.getBNo()
														.compareTo(c2.getBNo())
														: zeroToSeven == 3 ? c1.getCategoryNo()
																.compareTo(
																		c2.getCategoryNo())
																: zeroToSeven == 4 ? c1
																		.getFavorNum()
																		.compareTo(
																				c2.getFavorNum())
																		: zeroToSeven == 5 ? c1
																				.getDate()
																				.compareTo(
																						c2.getDate())
																				: zeroToSeven == 6 ? c1
																						.getBOrder()
																						.compareTo(
																								c2.getBOrder())
																						: c1.getVId()
																								.compareTo(
																										c2.getVId());
									}
									@Override
									public int compare(VideoItem c1, VideoItem c2) {
										return compareByColumn(c1, c2);
									}
								});
						}
						listAdapter = new VideoListAdapter(activity, contents);
						listView.setAdapter(listAdapter);
						listView.setSelector(R.drawable.green_glossy_states);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								AppUtils.openDetail(activity, contents,
										position);
							}
						});
						listView.setOnScrollListener(ContentListController.this);

						// The pager container takes 28% of the screen height, for example 1920
						// pixels gives 537.
						int pagerHeight = (int) ((AppUtils
								.getScreenHeight(activity)) * 0.28);
						System.out.println("리니어 높이 = " + pagerHeight);
						pagerContainer.getLayoutParams().height = pagerHeight;
						if (contents != null) {
							pagerAdapter = new ImagePagerAdapter(activity,
									contents);
							pager.setOffscreenPageLimit(3);
							pager.setAdapter(pagerAdapter);
						}
						int itemCount = contents.size();
						// Start page from 0 to size-1; an empty list gives 0.
						int startPage = (int) (Math.random() * itemCount);
						System.out.println("오늘의 이미지 랜덤 당첨수 == " + startPage);
						pager.setCurrentItem(startPage);

						// Categories are fetched only after the session's first list load, so
						// showCategoryDialog needs this task to have finished.
						if (cachedCount == 0) {
							new CategoryLoadTask()
									.execute("http://content-server.example/bpps/get_black_categories");
						}
					}
				} else if (mode == 2) {
					JsonParser parser = new JsonParser(activity);
					ArrayList<VideoItem> addedContents = parser
							.parseVideos(result);
					// Appended items show in both the list and the pager; a null page removes the
					// scroll listener and ends paging.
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
				// Set after both modes whenever a body was returned, with the current list.
				AppUtils.setFloatingButton(activity, contents, "main");
			}
			AppUtils.dismissDialogSafely(dialog);
		}
	}

	/**
	 * Fetches the category list once and stores it in the application object for
	 * showCategoryDialog.
	 */
	class CategoryLoadTask extends AsyncTask<String, Void, String> {

		private Dialog progressDialog;

		protected String doInBackground(String... param) {

			String resultStr = null;

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(param[0]);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				resultStr = httpClient.execute(httpGet, responseHandler);

			} catch (Exception e) {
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

			if (result != null) {
				System.out.println("넘어온 string [WebTask_Cate] : " + result);
				JsonParser parser = new JsonParser(activity);
				ArrayList<Category> categories = parser.parseCategories(result);
				// Stored before the log loop; a null parse result is passed on unchanged.
				app.setCategories(categories);
				for (int i = 0; i < categories.size(); i++) {
					System.out.println("받아온 카테고리 = "
							+ categories.get(i).getCategory());
				}
			}
			// This task keeps its own dialog, dismissed whether or not a body arrived.
			AppUtils.dismissDialogSafely(progressDialog);
		}
	}
	
}
