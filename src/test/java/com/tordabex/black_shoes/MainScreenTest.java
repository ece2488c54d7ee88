/*
 * Robolectric tests of MainActivity and the splash screen, run against the content server reached
 * through AppRun, which setUp resets before each test. Most tests launch the activity and use
 * waitFor until a list adapter appears, because the lists fill only later. They then compare the
 * list, the pager and the started intents with the server's own data from AppRun.server(). Helpers
 * read row titles, fetch a server page for an order and find a server item by title. Other tests
 * drive lifecycle restarts, menu items, dialogs and the back key, advancing the main looper's
 * clock where timing matters.
 */
package com.tordabex.black_shoes;

import static com.tordabex.black_shoes.AppRun.launch;
import static com.tordabex.black_shoes.AppRun.nextStarted;
import static com.tordabex.black_shoes.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.conf.GlobalObject;
import com.tordabex.black_shoes.model.Category;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.util.FavorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    /**
     * Advances the main looper's clock by the duration, running delayed messages that fall due
     * within it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Blocks until the list at this id has an adapter, then returns it.
     */
    private static ListView loadedList(MainActivity main, int id) {
        final ListView list = (ListView) main.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds each row through the adapter and reads its u_title text. The result is a set, so
     * duplicate titles count once.
     */
    private static Set<String> titles(ListView list) {
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.u_title)).getText().toString());
        }
        return titles;
    }

    /** Titles of the first page the server gives for this order. */
    private static Set<String> serverPage(String orderBy) {
        Set<String> titles = new HashSet<String>();
        for (Map<String, String> item : AppRun.server().contents(Collections.singletonMap("orderby", orderBy))) {
            titles.add(item.get("title"));
        }
        return titles;
    }

    /**
     * Looks an item up by title; throws with the title as message if none matches.
     */
    private static Map<String, String> serverItemTitled(String title) {
        for (Map<String, String> item : AppRun.server().items) {
            if (item.get("title").equals(title)) return item;
        }
        throw new AssertionError(title);
    }

    @Test
    public void splashShowsABackgroundThenOpensMain() {
        // The time is read before the splash is built, so the idle below lands 199 ms after this
        // point whatever setup took.
        long start = SystemClock.uptimeMillis();
        Loading_Activity splash = Robolectric.buildActivity(Loading_Activity.class).setup().get();
        int background = shadowOf(splash.findViewById(R.id.loading_id).getBackground()).getCreatedFromResId();
        // The background must be one of the loading drawables between the first and the last
        // resource id.
        assertTrue(background >= R.drawable.loading_black_shoes_01 && background <= R.drawable.loading_black_shoes_22);
        // At 199 ms nothing has started yet; one more millisecond reaches 200 ms, where
        // MainActivity is started and the splash finishes.
        idle(Duration.ofMillis(start + 199 - SystemClock.uptimeMillis()));
        assertNull(nextStarted());
        idle(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity main = launch().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
        String[] expected = {"메인", "새로운", "인기", "즐겨찾기"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) assertEquals(expected[i], tabs.getTabAt(i).getText());
        // Selecting a tab moves the pager, and moving the pager selects the tab, so each direction
        // is checked.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    public void mainListShowsServerRowsAndPagesToTheEnd() {
        MainActivity main = launch().get();
        ListView list = loadedList(main, R.id.listFrag);
        // The first page holds 10 rows, and the pager shows the same 10 items.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row is matched to its server item by title, then its play and favourite counts are
        // compared as text.
        Map<String, String> item = serverItemTitled(((TextView) row.findViewById(R.id.u_title)).getText().toString());
        assertEquals(item.get("play_num"), ((TextView) row.findViewById(R.id.num_play)).getText().toString());
        assertEquals(item.get("favor_num"), ((TextView) row.findViewById(R.id.num_favor)).getText().toString());
        final ExtendedViewPager pager = (ExtendedViewPager) main.findViewById(R.id.vPager);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());

        // Each scroll to the end loads one more page: 10 rows become 20, then 25. The pager keeps
        // pace, and its last page can be selected.
        for (final int total : new int[] {20, 25}) {
            scrollToEnd(list);
            waitFor(() -> pager.getAdapter().getCount() == total);
            assertEquals(total, list.getAdapter().getCount());
            pager.setCurrentItem(total - 1);
            assertEquals(total - 1, pager.getCurrentItem());
        }
        scrollToEnd(list);
        final ListView paged = list;
        // Once a page comes back short, the scroll listener is removed, so a further scroll loads
        // nothing and no title repeats (25 distinct).
        waitFor(() -> ReflectionHelpers.getField(paged, "mOnScrollListener") == null);
        assertEquals(25, titles(list).size());

        // Launched again in the same run before any category is picked, it lists the rows again.
        assertEquals(10, loadedList(launch().get(), R.id.listFrag).getAdapter().getCount());
    }

    /**
     * Calls the list's private scroll listener directly: it reports rows total-5 through total-2
     * visible, then an idle scroll state. With 10 rows that is rows 5 to 8.
     */
    private static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        paging.onScroll(list, total - 5, 4, total);
        paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void mainClosesWithAToastWithoutNetwork() throws Exception {
        // With the server stopped, creating MainActivity shows the unstable-network toast and
        // finishes at once.
        ContentServer.stop();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(main.getString(R.string.NetworkUnstable_AlertMessage), ShadowToast.getTextOfLatestToast());
            assertTrue(main.isFinishing());
            // A server that takes the connection but never answers counts as no network too.
            try (ServerSocket stalled = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
                Future<Boolean> probe = Executors.newSingleThreadExecutor().submit(AppUtils::isInternetAvailable);
                assertFalse(probe.get(5, TimeUnit.SECONDS));
            }
        } finally {
            // Runs in finally, so it is called whether or not the assertions above pass.
            AppRun.server();
        }
    }

    @Test
    public void categoryPickRestartsWithItsTitleAndFilteredList() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        final GlobalObject app = (GlobalObject) main.getApplication();
        // Categories arrive only after launch, so the test waits until the application holds them.
        waitFor(() -> app.getCategories() != null);
        ArrayList<Category> categories = app.getCategories();
        assertEquals(4, categories.size());

        // Before the categories are loaded the rating page opens instead.
        app.setCategories(null);
        shadowOf(main).clickMenuItem(R.id.go_category);
        assertEquals("market://details?id=com.tordabex.black_shoes", nextStarted().getDataString());
        app.setCategories(categories);

        shadowOf(main).clickMenuItem(R.id.go_category);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        int picked = -1;
        // The wanted entry is found by its label, since its position in the dialog is not fixed by
        // the test.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if ("구두 관리".equals(dialog.getListView().getItemAtPosition(i))) picked = i;
        }
        shadowOf(dialog).clickOnItem(picked);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a category stores its number in the Options preferences, here "2".
        assertEquals("2", main.getSharedPreferences("Options", 0).getString("Category_No", null));

        // The controller now returns a new activity instance: the pick restarts the screen, titled
        // with the category and listing only its rows (9 here).
        MainActivity restarted = controller.get();
        assertNotSame(main, restarted);
        ListView list = loadedList(restarted, R.id.listFrag);
        assertEquals("구두 관리", restarted.getTitle().toString());
        assertEquals(9, list.getAdapter().getCount());
        for (String title : titles(list)) assertEquals("2", serverItemTitled(title).get("cate_no"));
    }

    /** Selecting the tab lists the server's first page for the order, with its pager and play-all button. */
    private static void assertTabListsServerPage(int tab, String orderBy, int listId, int pagerId, int fabId) {
        MainActivity main = launch().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ListView list = loadedList(main, listId);
        assertEquals(serverPage(orderBy), titles(list));
        assertEquals(10, ((ExtendedViewPager) main.findViewById(pagerId)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(fabId).getVisibility());
    }

    @Test
    public void newsTabListsTheNewestItems() {
        assertTabListsServerPage(1, "date", R.id.listFrag_n, R.id.vPagerFrag_n, R.id.fab_n);
    }

    @Test
    public void popularTabListsTheMostPlayedItems() {
        assertTabListsServerPage(2, "play_num", R.id.listFrag_p, R.id.vPagerFrag_p, R.id.fab_p);
    }

    @Test
    public void rowsAndPagerImagesOpenTheirDetailScreen() {
        MainActivity main = launch().get();
        ListView list = loadedList(main, R.id.listFrag);
        // Each row decides its screen by img_url: a URL containing "youtube" opens DetailActivity,
        // anything else Detail_ImgActivity. The b_no, category and play count are passed as
        // extras.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            Map<String, String> item = serverItemTitled(((TextView) row.findViewById(R.id.u_title)).getText().toString());
            list.performItemClick(row, i, 0);
            Intent intent = nextStarted();
            String screen = item.get("img_url").contains("youtube") ? "DetailActivity" : "Detail_ImgActivity";
            assertEquals(MainActivity.class.getPackage().getName() + "." + screen, intent.getComponent().getClassName());
            assertEquals(item.get("b_no"), intent.getStringExtra("b_no"));
            assertEquals(item.get("category"), intent.getStringExtra("categories"));
            assertEquals(item.get("play_num"), intent.getStringExtra("playNum"));
        }

        ExtendedViewPager pager = (ExtendedViewPager) main.findViewById(R.id.vPager);
        View page = pager.getChildAt(0);
        // The page title text has one leading character before the item's title, so it is dropped
        // before comparing with the title extra.
        String title = ((TextView) page.findViewById(R.id.img_title)).getText().toString().substring(1);
        page.findViewById(R.id.touchImg).performClick();
        assertEquals(title, nextStarted().getStringExtra("title"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playAllButtonOpensThePlaylistInListOrder() {
        MainActivity main = launch().get();
        ListView list = loadedList(main, R.id.listFrag);
        // The play-all button sends the first page's 10 items in the same order as the list rows,
        // with order 1.
        main.findViewById(R.id.fab).performClick();
        Intent intent = nextStarted();
        assertEquals(DetailMultiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("order", 0));
        List<VideoItem> sent = (List<VideoItem>) intent.getSerializableExtra("arrList");
        assertEquals(10, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(((TextView) row.findViewById(R.id.u_title)).getText().toString(), sent.get(i).getTitle());
        }
    }

    @Test
    public void shareAppSendsTheStoreLinks() {
        MainActivity main = launch().get();
        shadowOf(main).clickMenuItem(R.id.go_share_app);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share menu wraps an ACTION_SEND intent in a chooser; the send intent carries the
        // subject and both store links in its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("'검정 구두' 앱을 공유합니다", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\n\n'검정 구두'\nhttps://play.google.com/store/apps/details?id=com.tordabex.black_shoes"
                + "\n\nmarket://details?id=com.tordabex.black_shoes", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDeveloperAndUpgradeOpenMarketPages() {
        MainActivity main = launch().get();
        shadowOf(main).clickMenuItem(R.id.go_rate);
        assertEquals("market://details?id=com.tordabex.black_shoes", nextStarted().getDataString());
        shadowOf(main).clickMenuItem(R.id.go_blurzzar);
        assertEquals("market://search?q=pub:ExampleStudio", nextStarted().getDataString());
        // Menu id search opens the upgrade dialog; its positive button opens the pro app's market
        // page.
        shadowOf(main).clickMenuItem(R.id.search);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.upGrade_Pro_Title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.tordabex.black_shoes_pro_60", nextStarted().getDataString());
    }

    /**
     * Stores the play count, then clears earlier dialogs so only one shown by this restart is
     * seen. Drives a full stop-and-restart cycle and reports whether the review dialog appeared.
     */
    private static boolean reviewShownOnRestart(ActivityController<MainActivity> controller, int playCount) {
        FavorPrefs.saveInt(controller.get(), "playCnt", playCount);
        ShadowAlertDialog.reset();
        controller.pause().stop().restart().start().resume();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && controller.get().getString(R.string.review_Title).equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void reviewPromptShowsAtMultiplesOfTwentyUpTo200OncePerRun() {
        ActivityController<MainActivity> controller = launch();
        // 210 is above 200 and 21 is not a multiple of 20, so neither prompts. 200 does, and its
        // positive button opens the market page.
        assertFalse(reviewShownOnRestart(controller, 210));
        assertFalse(reviewShownOnRestart(controller, 21));
        assertTrue(reviewShownOnRestart(controller, 200));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.tordabex.black_shoes", nextStarted().getDataString());
        // 40 is a multiple of 20, yet no prompt follows, because one was already shown in this
        // run.
        assertFalse(reviewShownOnRestart(controller, 40));
    }

    @Test
    public void backTwiceWithinTheWindowExits() {
        MainActivity main = launch().get();
        // The first press only shows the press-again toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_press_again), ShadowToast.getTextOfLatestToast());
        // 2500 ms later the window has passed, so this press does not finish the activity; the
        // third press, 1000 ms after it, does.
        idle(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(Duration.ofMillis(1000));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Moves the stop time that onStop saved back by this many minutes. */
    private static void stoppedFor(MainActivity main, int minutes) {
        long stoppedAt = main.getSharedPreferences("FavorPrefs", 0).getLong("startTime", 0);
        FavorPrefs.saveLong(main, "startTime", stoppedAt - minutes * 60 * 1000L);
    }

    @Test
    public void sessionRestartsOnlyAfterALongStop() {
        ActivityController<MainActivity> controller = launch();
        ListView list = loadedList(controller.get(), R.id.listFrag);
        GlobalObject app = (GlobalObject) controller.get().getApplication();
        // One session is counted after the first launch.
        assertEquals(1, app.getSessionCount());
        TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // All three lists are loaded first, so the later check can tell whether the pages were
        // rebuilt.
        loadedList(controller.get(), R.id.listFrag_n);
        tabs.getTabAt(2).select();
        loadedList(controller.get(), R.id.listFrag_p);
        tabs.getTabAt(0).select();

        controller.pause().stop();
        stoppedFor(controller.get(), 29);
        // The flag is cleared here so the test can see that a return after a stop sets it again.
        AppConfig.shouldCountPlay = false;
        controller.restart().start().resume();
        // After 29 minutes the same list instance stays, so the screen was not rebuilt.
        assertSame(list, controller.get().findViewById(R.id.listFrag));
        assertTrue(AppConfig.shouldCountPlay);

        controller.pause().stop();
        stoppedFor(controller.get(), 31);
        controller.restart().start().resume();
        ListView rebuilt = loadedList(controller.get(), R.id.listFrag);
        // After 31 minutes the list is a new instance, and the title is back to the app name with
        // no category applied.
        assertNotSame(list, rebuilt);
        assertEquals(controller.get().getString(R.string.app_name), controller.get().getTitle().toString());
        // The 새로운 and 인기 pages are new too, and list the server's rows again when selected.
        tabs.getTabAt(1).select();
        assertEquals(serverPage("date"), titles(loadedList(controller.get(), R.id.listFrag_n)));
        tabs.getTabAt(2).select();
        assertEquals(serverPage("play_num"), titles(loadedList(controller.get(), R.id.listFrag_p)));
    }

    @Test
    public void deniedPermissionToastsAndFinishes() {
        MainActivity main = launch().get();
        // Empty result arrays neither toast nor finish.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(main.isFinishing());
        // One denied entry among the results is enough to show the deny toast and finish.
        main.onRequestPermissionsResult(1, new String[] {"p", "q"},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.deny_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerFollowsTheScreenLifecycle() {
        ActivityController<MainActivity> controller = launch();
        // The banner's state follows the activity: resumed after launch, paused on pause and
        // destroyed on destroy.
        BannerAdView banner = (BannerAdView) controller.get().findViewById(R.id.adView);
        assertEquals("resumed", banner.state);
        controller.pause();
        assertEquals("paused", banner.state);
        controller.stop().destroy();
        assertEquals("destroyed", banner.state);
    }
}
