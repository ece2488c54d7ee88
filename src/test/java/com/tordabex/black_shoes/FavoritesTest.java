/*
 * Robolectric tests for the favourites tab of MainActivity. showFavorites writes rows straight
 * into the black_tbl table through DbHelper, launches the activity through AppRun, selects the
 * fourth tab and keeps that tab's GridView in grid. Every test calls it first, and setUp resets
 * AppRun before each test. The tests then drive options-menu ids, a context-menu removal and the
 * clear-all dialog. They check the grid, the saved row count and the intents that were started.
 */
package com.tordabex.black_shoes;

import static com.tordabex.black_shoes.AppRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Set by showFavorites; null until a test calls it.
     */
    private MainActivity main;
    private GridView grid;

    /** Saves the items as the detail screens do, the first newest, then shows the favourites tab. */
    private void showFavorites(String... bNos) {
        // Rows are written with the same columns the app stores, so the tab reads them like any
        // saved favourite.
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < bNos.length; i++) {
            // Each b_no is taken from AppRun's item data, so the saved row matches what the server
            // holds for it.
            VideoItem item = AppRun.items(bNos[i]).get(0);
            ContentValues values = new ContentValues();
            values.put("b_no", item.getBNo());
            values.put("v_id", item.getVId());
            values.put("title", item.getTitle());
            values.put("detail", item.getDetail());
            values.put("img_url", item.getImgUrl());
            values.put("link", item.getLink());
            values.put("play_num", item.getPlayNum());
            values.put("favor_num", item.getFavorNum());
            // The day in the date falls as i rises: day 9 for the first argument, day 7 for the
            // third. The first argument is therefore the newest row.
            values.put("date", "2026-12-0" + (9 - i) + " 10:00:00");
            db.insert("black_tbl", null, values);
        }
        db.close();
        // The activity is launched only after every row is written and the database closed.
        main = AppRun.launch().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Idling the main looper runs the work queued by the tab selection before the grid is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (GridView) main.findViewById(R.id.ImgGridView);
    }

    /**
     * Reads the VideoItem at this adapter position, so positions follow the order the tab shows.
     */
    private String gridTitle(int position) {
        return ((VideoItem) grid.getAdapter().getItem(position)).getTitle();
    }

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void favoritesTabListsNewestFirstOpensAndRemoves() {
        // Saved as 1, 4, 2 with 1 newest, so the grid shows item 1 first and item 2 last.
        showFavorites("1", "4", "2");
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(AppRun.server().item("1").get("title"), gridTitle(0));
        assertEquals(AppRun.server().item("2").get("title"), gridTitle(2));

        // Position 1 holds item 4, which opens the image detail screen with the favor flag set to
        // 1.
        grid.performItemClick(null, 1, 0);
        Intent detail = nextStarted();
        assertEquals(Detail_ImgActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("favor", 0));
        assertEquals("4", detail.getStringExtra("b_no"));

        // Menu id 2 moves the selection to the end of the grid and id 1 moves it back to the top.
        shadowOf(main).clickMenuItem(2);
        assertTrue(grid.getSelectedItemPosition() >= 2);
        shadowOf(main).clickMenuItem(1);
        assertEquals(0, grid.getSelectedItemPosition());

        // Long-press remove of the first tile.
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The menu info names grid position 0, and the removal acts on that tile.
                return new AdapterView.AdapterContextMenuInfo(grid, 0, 0);
            }
        });
        // Only item 1 is removed, so item 4 moves to the front.
        assertEquals(2, AppRun.savedRows(null));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(AppRun.server().item("4").get("title"), gridTitle(0));

        // Menu id 3 shows a confirm dialog; the rows go only after the positive button. The toast
        // ends with the count removed, here the 2 rows left.
        shadowOf(main).clickMenuItem(3);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppRun.savedRows(null));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("즐겨찾기가 모두 삭제되었습니다! 2", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private List<String> played(int item, int order) {
        shadowOf(main).clickMenuItem(item);
        Intent intent = nextStarted();
        assertEquals(DetailMultiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order, intent.getIntExtra("order", 0));
        List<String> ids = new ArrayList<String>();
        for (VideoItem video : (List<VideoItem>) intent.getSerializableExtra("arrList")) ids.add(video.getBNo());
        return ids;
    }

    @Test
    public void favoritesPlayInOrderReversedOrShuffledYoutubeOnly() {
        // Item 4 opens the image screen rather than a video one, and it is the only saved item
        // left out of every playlist.
        showFavorites("1", "4", "2", "3", "5", "6", "7");
        List<String> inOrder = Arrays.asList("1", "2", "3", "5", "6", "7");
        assertEquals(inOrder, played(R.id.playAll, 1));
        List<String> reversed = new ArrayList<String>(inOrder);
        java.util.Collections.reverse(reversed);
        // Order 2 sends the same six items in reverse.
        assertEquals(reversed, played(R.id.reverse_play, 2));
        List<String> shuffled = played(R.id.shuffle_play, 3);
        // The shuffle is checked by its set and size only, since its order is not fixed.
        assertEquals(new HashSet<String>(inOrder), new HashSet<String>(shuffled));
        assertEquals(6, shuffled.size());
    }
}
