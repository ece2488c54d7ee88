/*
 * Shows the saved items from the local table in a grid, ordered by date with the latest first. The
 * user can open, remove or clear them, or play the YouTube ones in order, reversed or shuffled.
 * readFavorites fills two lists: favorites holds every row, and youtubeFavorites holds the same
 * objects whose image URL contains "youtube". loadFavorites rebuilds the grid and its adapter from
 * those lists; it runs in onActivityCreated and again in onResume. The menu handlers change the
 * database through AppUtils, then change both lists to match before refreshing the grid.
 */
package com.tordabex.black_shoes.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordabex.black_shoes.DetailMultiActivity;
import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.adapter.GridAdapter;
import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AppUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

public class FavorFragment extends Fragment {

	private ArrayList<VideoItem> favorites;
	/**
	 * Holds a subset of favorites made of the same objects, so an item removed from favorites must
	 * also be removed here.
	 */
	private ArrayList<VideoItem> youtubeFavorites;
	
	private GridView gridView;
	private GridAdapter gridAdapter;

	/**
	 * Set in onAttach only when the context is an Activity; every database and view call below
	 * goes through it.
	 */
	protected Activity activity;

	DbHelper dbHelper;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.favor_fragment, container, false);
		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadFavorites();

	}

	private void loadFavorites() {

		
		readFavorites();
		
		System.out.println("total Favor_arrList size = " + favorites.size());
		
		// The grid is looked up in the activity's view tree rather than in the fragment's own
		// view.
		gridView = (GridView) activity.findViewById(R.id.ImgGridView);
		gridView.setVisibility(View.VISIBLE);
		// Registers the grid so that a long press calls onCreateContextMenu with the pressed
		// position.
		registerForContextMenu(gridView);

		
		
		// A new adapter is built on each load because readFavorites replaces both lists with new
		// objects.
		gridAdapter = new GridAdapter(activity, favorites);

		gridView.setAdapter(gridAdapter);
		gridView.setSelector(R.drawable.yellgreen_pink_states);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						AppUtils.openDetailFavor(activity, favorites, position);
					}

				});
	}

	private void readFavorites() {

		// Kept in a field because the delete and clear actions later pass it to AppUtils.
		dbHelper = new DbHelper(activity);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		favorites = new ArrayList<VideoItem>();
		youtubeFavorites = new ArrayList<VideoItem>();

		Cursor cursor = db.query("black_tbl", // table
				null, // columns
				null, // selection
				null, // selection args
				null, // groupBy
				null, // having
				"date DESC"
				);

		if (cursor != null) {
			while (cursor.moveToNext()) {

				String b_no = cursor.getString(cursor.getColumnIndex("b_no"));
				String v_id = cursor.getString(cursor.getColumnIndex("v_id"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String detail = cursor.getString(cursor
						.getColumnIndex("detail"));
				String img_url = cursor.getString(cursor
						.getColumnIndex("img_url"));
				String link = cursor.getString(cursor.getColumnIndex("link"));
				
				String play_num = cursor.getString(cursor
						.getColumnIndex("play_num"));
				String favor_num = cursor.getString(cursor.getColumnIndex("favor_num"));
				

				VideoItem newItem = new VideoItem(b_no, v_id, title, detail, img_url, link, play_num, favor_num);
				favorites.add(newItem);
				
				// Only items whose image URL contains "youtube" go into the playable list.
				if(img_url.contains("youtube")){
					youtubeFavorites.add(newItem);
					
				}
				
			}
			cursor.close();
			db.close();
			dbHelper.close();

		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = true;
		// info.position indexes favorites directly, because the adapter shows that same list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int selectedPosition = info.position;

		String b_no = favorites.get(selectedPosition).getBNo();
		String title = favorites.get(selectedPosition).getTitle();
		String link = favorites.get(selectedPosition).getImgUrl();
		
		switch (item.getItemId()) {
		case 1:
			// The row is deleted from the database first, by b_no and title, and then from the
			// in-memory lists.
			AppUtils.deleteBlackItem(dbHelper, activity, b_no, title);

			try {
				VideoItem removedItem = favorites.remove(selectedPosition);

				if(link.contains("youtube")){
					// remove(Object) finds the instance just removed from favorites, since both
					// lists share the same objects.
					youtubeFavorites.remove(removedItem);
					
				}
				
			} catch (IndexOutOfBoundsException e) {
				// If the removal throws IndexOutOfBoundsException, the host activity is closed.
				activity.finish();
			}

			gridAdapter.notifyDataSetChanged();

			break;

		default:
			result = false;
			break;
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(favorites.get(info.position).getTitle());
		menu.add(0, 1, 0, "즐겨찾기에서 제거");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

		
		menuInflater.inflate(R.menu.favor_menu, menu);
		
		// Ids 1 to 3 are added in code after the menu resource is inflated; onOptionsItemSelected
		// tells them apart from the resource ids.
		menu.add(0, 1, 0, "맨 위로 가기").setIcon(android.R.drawable.arrow_up_float);
		menu.add(0, 2, 0, "맨 아래로 가기").setIcon(android.R.drawable.arrow_down_float);
		menu.add(0, 3, 0, "즐겨찾기 모두 삭제").setIcon(android.R.drawable.arrow_down_float);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {

		
		case 1:
			if (favorites.size() != 0) {
				gridView.setSelection(0);
			}
			break;

		case 2:
			if (favorites.size() != 0) {
				// Passes the item count as the position, to move the grid to its end.
				gridView.setSelection(favorites.size());
			}
			break;

		case 3:
			if (favorites.size() != 0) {
				showClearDialog();
			}

			break;
			
			
		// The play actions check youtubeFavorites, not favorites, because only those items are
		// sent to the player.
		case R.id.playAll:
			if (youtubeFavorites.size() != 0) {
				startPlayback(1);
				
			}
			
			break;
			
		
		case R.id.reverse_play:
			if (youtubeFavorites.size() != 0) {
				startPlayback(2);
				
			}
			
			break;
			
		case R.id.shuffle_play:
			if (youtubeFavorites.size() != 0) {
				startPlayback(3);
				
			}
			
			break;
			

		default:
			result = false;
			break;
		}

		
		return result;
	}

	private void startPlayback(int order) {
		Intent intent = new Intent(activity,
				DetailMultiActivity.class);	
		// Order 1 keeps the date order; 2 reverses and 3 shuffles youtubeFavorites in place, and
		// the list keeps that order until loadFavorites replaces it. For example, items A, B, C
		// sent with order 2 arrive as C, B, A.
		if(order == 2) {
			Collections.reverse(youtubeFavorites);	
		} else if(order == 3) {
			SecureRandom rand = new SecureRandom();
			Collections.shuffle(youtubeFavorites, rand);
		}
		
		intent.putExtra("arrList", youtubeFavorites);
		
		intent.putExtra("order", order);
		// With these flags, an instance of the player already in the task is reused and the
		// activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		
	}

		
	
	public void onResume() {
		super.onResume();

		// Reloads from the database each time the fragment resumes, so changes made elsewhere show
		// up; on first start this runs after the load in onActivityCreated.
		loadFavorites();
		
	}

	@SuppressLint("NewApi")
	public void showClearDialog() {

		AlertDialog.Builder alertBox;

		// The themed Builder constructor exists only from Honeycomb on, so older versions use the
		// plain one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			alertBox = new AlertDialog.Builder(getContext());
		} else {
			alertBox = new AlertDialog.Builder(getContext(),
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}

		alertBox.setTitle(getString(R.string.alertReallyTitle));
		alertBox.setMessage(getString(R.string.alertRemoveMessage));
		alertBox.setCancelable(true);

		alertBox.setPositiveButton(getString(R.string.yes_answer),
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Clears the database first, then both lists; the adapter holds favorites
						// itself, so clearing that list empties the grid.
						AppUtils.clearBlackList(dbHelper, activity);
						
						favorites.clear();
						youtubeFavorites.clear();
						gridAdapter.notifyDataSetChanged();
					}
				});

		alertBox.setNeutralButton(getString(R.string.no_answer), null);

		alertBox.show();
	}
}
