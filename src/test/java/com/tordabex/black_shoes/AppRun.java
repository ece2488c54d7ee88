package com.tordabex.black_shoes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;

import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.model.DataStore;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Runs the app as a user starts it: the launcher activity, then the screens it starts. */
public class AppRun {

    /** The process-wide flags as a fresh run has them. */
    public static void reset() {
        AppConfig.showReview = true;
        AppConfig.isRestarted = false;
        AppConfig.isGoFavor = false;
        AppConfig.needsRefresh = true;
        AppConfig.shouldCountPlay = true;
        DataStore.getInstance().getLabels().clear();
        DataStore.getInstance().getLinks().clear();
    }

    public static ContentServer server() {
        try {
            return ContentServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run, with real time for the background loads, until done() holds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The intent of the next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the launcher activity and follows its hand-over to MainActivity. */
    public static ActivityController<MainActivity> launch() {
        server();
        Robolectric.buildActivity(Loading_Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = nextStarted();
        assertTrue(main.getComponent().getClassName().endsWith("MainActivity"));
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** The stand-in's items with these b_no, as the app's list holds them. */
    public static ArrayList<VideoItem> items(String... bNos) {
        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
        for (String bNo : bNos) {
            Map<String, String> row = server().item(bNo);
            VideoItem item = new VideoItem(bNo, row.get("v_id"), row.get("title"), row.get("detail"),
                    row.get("img_url"), row.get("link"), row.get("play_num"), row.get("favor_num"));
            item.setCategories(row.get("category"));
            items.add(item);
        }
        return items;
    }

    /** The detail screen AppUtils.openDetail starts for this item. */
    public static <T extends Activity> ActivityController<T> openDetail(Class<T> screen, String bNo) {
        AppUtils.openDetail(RuntimeEnvironment.getApplication(), items(bNo), 0);
        return Robolectric.buildActivity(screen, nextStarted()).setup();
    }

    /** Rows saved in black_tbl with this b_no, or all rows for null. */
    public static long savedRows(String bNo) {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try {
            return bNo == null ? DatabaseUtils.queryNumEntries(db, "black_tbl")
                    : DatabaseUtils.queryNumEntries(db, "black_tbl", "b_no = ?", new String[] {bNo});
        } finally {
            db.close();
        }
    }

    /** The options menu as the activity builds and prepares it. */
    public static Menu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }
}
