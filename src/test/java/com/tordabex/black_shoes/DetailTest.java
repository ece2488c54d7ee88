/*
 * Drives the detail screens under Robolectric against the content server that AppRun starts. The
 * tests check what the screens show, what they count on the server and in shared preferences, what
 * they save in the local table and how their menus change. Each test opens a screen the way the
 * app does, through AppUtils.openDetail and the started intent, and polls with waitFor wherever
 * the screen depends on a background request. AppRun.reset restores the static flags in AppConfig
 * and DataStore before each test, since static state would otherwise carry over from one test to
 * the next.
 */
package com.tordabex.black_shoes;

import static com.tordabex.black_shoes.AppRun.menu;
import static com.tordabex.black_shoes.AppRun.nextStarted;
import static com.tordabex.black_shoes.AppRun.openDetail;
import static com.tordabex.black_shoes.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.model.DataStore;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.util.FavorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.reset();
    }

    /**
     * The player object held by the screen's YouTube fragment; tests read its video id, position
     * and state and call its listeners directly.
     */
    private static YouTubePlayerSupportFragment.Player player(AppCompatActivity screen) {
        return ((YouTubePlayerSupportFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment)).player;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Server rows hold counts as strings; this throws NumberFormatException for non-numeric text.
     */
    private static int count(Map<String, String> item, String column) {
        return Integer.parseInt(item.get(column));
    }

    @Test
    public void youtubeDetailShowsTheItemAndCountsThePlayOnce() {
        // Baseline read before opening, since opening the screen changes play_num.
        final Map<String, String> item = AppRun.server().item("1");
        final int plays = count(item, "play_num");
        // Stored text size; the test expects the detail text to use it.
        context.getSharedPreferences("Options", 0).edit().putFloat("textSize", 18).commit();
        // Seeds the local play counter so that a single counted play should make it 5.
        FavorPrefs.saveInt(context, "playCnt", 4);

        ActivityController<DetailActivity> controller = openDetail(DetailActivity.class, "1");
        final DetailActivity detail = controller.get();
        // The count arrives after a background request, so the test polls until the screen shows
        // plays + 1.
        waitFor(() -> text(detail, R.id.playNum).equals(String.valueOf(plays + 1)));
        assertEquals(plays + 1, count(item, "play_num"));
        assertEquals(5, FavorPrefs.loadInt(context, "playCnt", 0));
        assertEquals(item.get("title"), ((TextView) detail.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbarTitle)).getText().toString());
        assertEquals(" 구두 관리 ＞ " + item.get("title") + " ", text(detail, R.id.categories));
        assertEquals(item.get("favor_num"), text(detail, R.id.favorNum));
        assertEquals(item.get("detail"), text(detail, R.id.detail));
        assertEquals(18f, ((TextView) detail.findViewById(R.id.detail)).getTextSize(), 0.01);
        // The player must be cued with the item's video id and already playing.
        assertEquals("bsVid01Qx", player(detail).videoId);
        assertTrue(player(detail).playing);

        // Counted once until MainActivity re-arms it.
        openDetail(DetailActivity.class, "1");
        // Idling runs the second screen's queued work; the counter stays 5 because the first open
        // used up AppConfig.shouldCountPlay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, FavorPrefs.loadInt(context, "playCnt", 0));
    }

    @Test
    public void resumedVideoStartsAtItsSavedPositionOrFromZeroAfterTheEnd() {
        // DataStore labels hold a saved position in milliseconds per video id, as a string.
        DataStore.getInstance().getLabels().put("bsVid02Qx", "5000");
        assertEquals(5000, player(openDetail(DetailActivity.class, "2").get()).positionMillis);

        // With the same id also in links, the test expects the next start from 0 even though
        // labels still hold 5000.
        DataStore.getInstance().getLinks().put("bsVid02Qx", "5000");
        DetailActivity detail = openDetail(DetailActivity.class, "2").get();
        YouTubePlayerSupportFragment.Player player = player(detail);
        assertEquals(0, player.positionMillis);

        // Pausing keeps the position for the next start.
        player.positionMillis = 7000;
        // Calling the listener directly acts as a pause by the player; the screen writes the
        // position into labels as text.
        player.playbackListener.onPaused();
        assertEquals("7000", DataStore.getInstance().getLabels().get("bsVid02Qx"));
        // Back leaves fullscreen before it closes the screen.
        player.setFullscreen(true);
        detail.onBackPressed();
        assertFalse(player.fullscreen);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void addingAFavoriteSavesItCountsItAndSwapsTheMenu() {
        final Map<String, String> item = AppRun.server().item("3");
        final int favors = count(item, "favor_num");
        DetailActivity detail = openDetail(DetailActivity.class, "3").get();
        // menu() builds and prepares a new menu each time, so it reflects the screen's state at
        // the moment of the call.
        Menu menu = menu(detail);
        assertTrue(menu.findItem(R.id.add_favorites).isVisible());
        assertFalse(menu.findItem(R.id.added_favor).isVisible());
        // Null means the item is not in the inflated menu at all, as opposed to hidden.
        assertNull(menu.findItem(R.id.remove_favorites));

        shadowOf(detail).clickMenuItem(R.id.add_favorites);
        // The toast carries the new count from the server, so it appears only after the background
        // request returns.
        waitFor(() -> ((favors + 1) + " 명이 즐겨찾기 하였습니다!").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(favors + 1, count(item, "favor_num"));
        assertEquals(String.valueOf(favors + 1), text(detail, R.id.favorNum));
        // Exactly one local row in black_tbl for this item.
        assertEquals(1, AppRun.savedRows("3"));
        menu = menu(detail);
        assertFalse(menu.findItem(R.id.add_favorites).isVisible());
        assertTrue(menu.findItem(R.id.added_favor).isVisible());
        shadowOf(detail).clickMenuItem(R.id.added_favor);
        // Once the item is added, the added item answers with a toast.
        assertEquals("It has already been a favorite!", ShadowToast.getTextOfLatestToast());

        // Opened again, a saved item offers no add item.
        menu = menu(openDetail(DetailActivity.class, "3").get());
        assertNull(menu.findItem(R.id.add_favorites));
        assertTrue(menu.findItem(R.id.added_favor).isVisible());
    }

    @Test
    public void favoriteOpenedDetailOnlyRemoves() {
        DetailActivity saved = openDetail(DetailActivity.class, "5").get();
        // Saved first so that there is a row for remove_favorites to delete.
        shadowOf(saved).clickMenuItem(R.id.add_favorites);
        // openDetailFavor starts the favorites variant; its intent is the next one started.
        AppUtils.openDetailFavor(context, AppRun.items("5"), 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, nextStarted()).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.play_info).getVisibility());
        Menu menu = menu(detail);
        assertNull(menu.findItem(R.id.add_favorites));
        assertNull(menu.findItem(R.id.added_favor));
        assertNull(menu.findItem(R.id.go_favorites));
        // Removing deletes the local row and closes the screen.
        shadowOf(detail).clickMenuItem(R.id.remove_favorites);
        assertEquals(0, AppRun.savedRows("5"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void goToFavoritesClosesTheDetailAndMainShowsTheFavoritesTab() {
        ActivityController<MainActivity> main = AppRun.launch();
        // Main is stopped beneath the detail, as when the detail is opened from it.
        main.pause().stop();
        DetailActivity detail = openDetail(DetailActivity.class, "6").get();
        // Selecting go_favorites sets AppConfig.isGoFavor and finishes the detail.
        shadowOf(detail).clickMenuItem(R.id.go_favorites);
        assertTrue(detail.isFinishing());
        // Returning runs MainActivity's restart and resume, which should read the flag, switch the
        // pager and clear the flag.
        main.restart().start().resume();
        assertEquals(3, ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.pager)).getCurrentItem());
        assertFalse(AppConfig.isGoFavor);
    }

    @Test
    public void shareVideoSendsItsYoutubeLink() {
        DetailActivity detail = openDetail(DetailActivity.class, "7").get();
        shadowOf(detail).clickMenuItem(R.id.go_share_video);
        // The share goes out as a chooser whose EXTRA_INTENT holds the SEND intent with its
        // subject and text.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String title = AppRun.server().item("7").get("title");
        assertEquals("『검정 구두』에서 '" + title + "' 보기", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must begin with the title, a newline, the watch URL for the item's video id and
        // another newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + "\nhttps://www.youtube.com/watch?v=bsVid07Qx\n"));
    }

    /**
     * Opens the textResize dialog, sets the bar, confirms and then idles so the screen's restart
     * completes; controller.get() then returns the new instance.
     */
    private static <T extends Activity> T resizeText(ActivityController<T> controller, int progress) {
        shadowOf(controller.get()).clickMenuItem(R.id.textResize);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) shadowOf(dialog).getView()).setProgress(progress);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void textSizeIsSavedAsFifteenPlusTheBarAndTheScreenRestarts() {
        ActivityController<DetailActivity> video = openDetail(DetailActivity.class, "1");
        DetailActivity before = video.get();
        DetailActivity after = resizeText(video, 4);
        // Confirming restarts the screen, so a different activity instance holds the new size.
        assertNotSame(before, after);
        // The bar at 4 gives 15 + 4 = 19.
        assertEquals(19f, context.getSharedPreferences("Options", 0).getFloat("textSize", 0), 0.01);
        assertEquals(19f, ((TextView) after.findViewById(R.id.detail)).getTextSize(), 0.01);
        // Confirming with the bar left where it opened keeps the size.
        resizeText(video, 4);
        assertEquals(19f, context.getSharedPreferences("Options", 0).getFloat("textSize", 0), 0.01);

        ActivityController<Detail_ImgActivity> imageScreen = openDetail(Detail_ImgActivity.class, "4");
        Detail_ImgActivity image = resizeText(imageScreen, 7);
        // The bar at 7 gives 15 + 7 = 22 on the image screen too.
        assertEquals(22f, ((TextView) image.findViewById(R.id.img_detail_d)).getTextSize(), 0.01);
        resizeText(imageScreen, 7);
        assertEquals(22f, context.getSharedPreferences("Options", 0).getFloat("textSize", 0), 0.01);
    }

    @Test
    public void imageDetailLoadsTheImageAndCountsTheView() {
        final Map<String, String> item = AppRun.server().item("4");
        final int plays = count(item, "play_num");
        final Detail_ImgActivity detail = openDetail(Detail_ImgActivity.class, "4").get();
        final TouchImageView image = (TouchImageView) detail.findViewById(R.id.touchImg_img);
        // Both the image download and the view count are asynchronous, so the test waits for the
        // drawable and the new count together.
        waitFor(() -> image.getDrawable() != null && text(detail, R.id.playNum).equals(String.valueOf(plays + 1)));
        assertEquals(plays + 1, count(item, "play_num"));
        assertEquals(item.get("detail"), text(detail, R.id.img_detail_d));
        // AdBanner.loadBannerAd is expected to have called loadAd on the layout's banner.
        assertEquals("loading", ((BannerAdView) detail.findViewById(R.id.adView)).state);
        // Height with the detail text present, for the comparison below.
        int withText = image.getLayoutParams().height;

        // Without a detail text the image gets more room.
        Detail_ImgActivity bare = openDetail(Detail_ImgActivity.class, "20").get();
        assertTrue(((TouchImageView) bare.findViewById(R.id.touchImg_img)).getLayoutParams().height > withText);
    }

    @Test
    public void imageDetailFavoriteCountsOnTheServer() {
        final Map<String, String> item = AppRun.server().item("8");
        final int favors = count(item, "favor_num");
        Detail_ImgActivity detail = openDetail(Detail_ImgActivity.class, "8").get();
        shadowOf(detail).clickMenuItem(R.id.add_favorites);
        waitFor(() -> ((favors + 1) + " 명이 즐겨찾기 하였습니다!").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppRun.savedRows("8"));
        assertTrue(menu(detail).findItem(R.id.added_favor).isVisible());
    }

    @Test
    public void playlistPlaysCountsAndMovesThroughItsVideos() {
        ContentServer server = AppRun.server();
        // Items 9, 10 and 11 are built from server rows the way the app's list holds them.
        final ArrayList<VideoItem> items = AppRun.items("9", "10", "11");
        final int plays = count(server.item("9"), "play_num");
        // The playlist screen takes the items as "arrList" and an "order" of 1.
        Intent intent = new Intent(context, DetailMultiActivity.class).putExtra("arrList", items).putExtra("order", 1);
        final DetailMultiActivity playlist = Robolectric.buildActivity(DetailMultiActivity.class, intent).setup().get();
        YouTubePlayerSupportFragment.Player player = player(playlist);
        assertEquals(3, ((ListView) playlist.findViewById(R.id.play_list)).getAdapter().getCount());
        // Only a rise is checked, since the play is reported by a background request.
        waitFor(() -> count(server.item("9"), "play_num") > plays);
        assertEquals(items.get(0).getTitle(), playlist.getTitle().toString());
        // The first title shows both as the screen title and as a toast.
        assertEquals(items.get(0).getTitle(), ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) playlist.findViewById(R.id.play_list);
        // Picks position 2, the third video; idling lets the queued main-thread work run.
        list.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items.get(2).getVId(), player.videoId);
        assertEquals(items.get(2).getTitle(), playlist.getTitle().toString());

        // Back to the first video, then the player's next callback should load the second.
        list.performItemClick(null, 0, 0);
        player.playlistListener.onNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items.get(1).getVId(), player.videoId);
        player.playlistListener.onPrevious();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items.get(0).getVId(), player.videoId);
        // Previous on the first video stays on it, and next still moves on.
        player.playlistListener.onPrevious();
        player.playlistListener.onNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items.get(1).getVId(), player.videoId);
    }
}
