/*
 * Robolectric tests of rules that lie below the screens. They cover JsonParser on item and
 * category replies, AppUtils' choice of detail screen and extras, and favourite deletion counts
 * and toasts. They also cover the list controller for the favor_num order, the playlist title for
 * each order, and TouchImageView's pinch zoom and pan as seen through ExtendedViewPager.canScroll.
 * setUp resets AppRun before each test, and context is the Robolectric application, used by tests
 * that need no activity.
 */
package com.tordabex.black_shoes;

import static com.tordabex.black_shoes.AppRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.listing.CategoryListController;
import com.tordabex.black_shoes.model.Category;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.parser.JsonParser;
import com.tordabex.black_shoes.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void parserReadsItemsAndEndsPagingOnEmptyOrOtherReplies() {
        JsonParser parser = new JsonParser(context);
        // An empty array, plain text and a lone object all yield null for items, which is what
        // ends paging.
        assertNull(parser.parseVideos("[]"));
        assertNull(parser.parseVideos("play update success!!"));
        assertNull(parser.parseVideos("{\"b_no\":\"1\"}"));
        ArrayList<VideoItem> items = parser.parseVideos("[{\"b_no\":\"7\",\"v_id\":\"x\",\"title\":\"t\","
                + "\"play_num\":\"3\",\"cate_no\":\"2\",\"b_order\":\"9\",\"date\":\"d\",\"category\":\"c\"}]");
        VideoItem item = items.get(0);
        assertEquals("7", item.getBNo());
        assertEquals("3", item.getPlayNum());
        assertEquals("2", item.getCategoryNo());
        assertEquals("9", item.getBOrder());
        assertEquals("c", item.getCategories());
        // Fields missing from the item, here detail and img_url, come back as empty strings rather
        // than null.
        assertEquals("", item.getDetail());
        assertEquals("", item.getImgUrl());
        ArrayList<Category> categories = parser.parseCategories(
                "[{\"no\":\"0\",\"category\":\"Show All\",\"ad_show\":1,\"ad_m_bindo\":\"3\",\"ad_d_bindo\":5}]");
        assertEquals("0", categories.get(0).getNo());
        // ad_show and the two frequencies are read whether given as numbers or strings, as the
        // toString shows.
        assertEquals("Category{no='0', category='Show All', ad_show='1', ad_m_bindo=3, ad_d_bindo=5}",
                categories.get(0).toString());
        // Invalid category JSON yields an empty list, not null, unlike parseVideos.
        assertTrue(parser.parseCategories("not json").isEmpty());
    }

    @Test
    public void openDetailPicksTheScreenAndFavoritesSendFewerExtras() {
        ArrayList<VideoItem> items = AppRun.items("1", "4");
        // Item 4 has no video, so openDetail picks the image screen and passes its link.
        AppUtils.openDetail(context, items, 1);
        Intent image = nextStarted();
        assertEquals(Detail_ImgActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(items.get(1).getLink(), image.getStringExtra("link"));

        // The favourites variant sets favor to 1 and sends no playNum or categories. It sends link
        // only for the image screen, as item 4 at index 1 shows.
        AppUtils.openDetailFavor(context, items, 0);
        Intent video = nextStarted();
        assertEquals(DetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("favor", 0));
        assertFalse(video.hasExtra("link"));
        assertFalse(video.hasExtra("playNum"));
        assertFalse(video.hasExtra("categories"));
        AppUtils.openDetailFavor(context, items, 1);
        assertEquals(items.get(1).getLink(), nextStarted().getStringExtra("link"));
    }

    @Test
    public void deletesCountTheRowsRemovedAndToastOnlyThen() {
        DbHelper helper = new DbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // b_no 2 is inserted twice, so one delete by that b_no must report both rows.
        for (String bNo : new String[] {"1", "2", "2"}) {
            ContentValues values = new ContentValues();
            values.put("b_no", bNo);
            values.put("v_id", "v");
            values.put("title", "t" + bNo);
            values.put("detail", "");
            values.put("img_url", "");
            values.put("play_num", 1);
            values.put("favor_num", 1);
            db.insert("black_tbl", null, values);
        }
        db.close();
        // Deleting a b_no with no rows returns 0 and shows no toast.
        assertEquals(0, AppUtils.deleteBlackItem(helper, context, "9", "none"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppUtils.deleteBlackItem(helper, context, "2", "t2"));
        assertEquals("t2 즐겨찾기에서 삭제되었습니다!", ShadowToast.getTextOfLatestToast());
        // Clearing returns the rows removed: 1 left after the delete, then 0 once empty.
        assertEquals(1, AppUtils.clearBlackList(helper, context));
        assertEquals(0, AppUtils.clearBlackList(helper, context));
    }

    @Test
    public void favorCountOrderUsesThePopularViews() {
        final MainActivity main = AppRun.launch().get();
        // A controller built for favor_num fills the 인기 list and its play-all button, and leaves
        // the 새로운 list without an adapter.
        new CategoryListController(main, "favor_num");
        final ListView list = (ListView) main.findViewById(R.id.listFrag_p);
        AppRun.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_p).getVisibility());
        assertNull(((ListView) main.findViewById(R.id.listFrag_n)).getAdapter());
    }

    @Test
    public void playlistTitleFollowsTheOrder() {
        String[] titles = {"연속 재생", "역순 재생", "랜덤 재생"};
        // Orders 1, 2 and 3 map to the three titles in turn, via titles[order - 1].
        for (int order = 1; order <= 3; order++) {
            Intent intent = new Intent(context, DetailMultiActivity.class)
                    .putExtra("arrList", AppRun.items("1")).putExtra("order", order);
            assertEquals(titles[order - 1], Robolectric.buildActivity(DetailMultiActivity.class, intent).create().get().getTitle());
        }
    }

    /**
     * Builds a touch event with one pointer per x value, ids 0 upward and every y at 50. The
     * action carries the pointer index where the caller sets it.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void imageZoomsWithAPinchAndThenKeepsTheSwipeUntilItsEdge() {
        TouchImageView image = new TouchImageView(context);
        image.layout(0, 0, 400, 100);
        // Unzoomed, the image takes no swipe, so the pager may scroll.
        assertFalse(new ExtendedViewPager(context).canScroll(image, false, 10, 0, 0));

        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down at index 1. The fingers then spread 16 px each per step,
        // from 200 px apart to 360 px after five steps, which zooms in.
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        for (int step = 1; step <= 5; step++) image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - 16 * step, 300 + 16 * step));
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 380));
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, 20));
        // Zoomed about the centre: both edges are hidden, so the image takes swipes either way.
        ExtendedViewPager pager = new ExtendedViewPager(context);
        assertTrue(pager.canScroll(image, false, 10, 0, 0));
        assertTrue(pager.canScroll(image, false, -10, 0, 0));

        // Panned to its left edge, a swipe to the right goes to the pager.
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // Dragging 290 px to the right pans the zoomed image until its left edge shows.
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 390));
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, 390));
        // With the left edge reached, a positive dx is left to the pager, while a negative one is
        // still taken by the image.
        assertFalse(pager.canScroll(image, false, 10, 0, 0));
        assertTrue(pager.canScroll(image, false, -10, 0, 0));

        final boolean[] clicked = {false};
        image.setOnClickListener(v -> clicked[0] = true);
        // A down and up at the same point with no move counts as a click.
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, 200));
        assertTrue(clicked[0]);
    }
}
