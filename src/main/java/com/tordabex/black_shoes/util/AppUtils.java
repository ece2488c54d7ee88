/*
 * Static helpers shared by the app's activities: deleting rows of black_tbl through DbHelper,
 * building Intents for detail, share and Play Store screens, setting up the action bar and
 * floating button, dismissing dialogs, and probing connectivity. No state is kept between calls;
 * each method works only on the Context, views or lists passed in. The floating button's click
 * leads to openMultiDetail or restartApp. isInternetAvailable blocks its caller until the
 * ConnectivityChecker thread has finished.
 */
package com.tordabex.black_shoes.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.black_shoes.DetailActivity;
import com.tordabex.black_shoes.DetailMultiActivity;
import com.tordabex.black_shoes.Detail_ImgActivity;
import com.tordabex.black_shoes.R;
import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.model.VideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AppUtils {

    /** returns how many items were removed from the database - use it for toast. */
    public static int clearBlackList(DbHelper dbHelper, Context context) {

        SQLiteDatabase sql_db = dbHelper.getWritableDatabase();

        // The where clause "1" is true for every row, so the whole table is emptied. The toast
        // shows only when at least one row was removed, and the database is closed before
        // returning.
        int result = sql_db.delete("black_tbl", "1", null);
        if(result > 0) {
            Toast.makeText(context, "즐겨찾기가 모두 삭제되었습니다! "+result, Toast.LENGTH_SHORT).show();
        }
        sql_db.close();

        return result;
    }

    /** returns how many items were removed from the database - use it for toast. */
    public static int deleteBlackItem(DbHelper dbHelper, Context context, String bNo, String imgTitle) {
        SQLiteDatabase sql_db = dbHelper.getWritableDatabase();

        // bNo is bound to the placeholder rather than pasted into SQL. When no row matches, the
        // result is 0, no toast appears and imgTitle goes unused.
        int result = sql_db.delete("black_tbl", "b_no = ?", new String[] {bNo});
        if(result > 0) {
            Toast.makeText(context, imgTitle+" 즐겨찾기에서 삭제되었습니다!", Toast.LENGTH_SHORT).show();
        }
        sql_db.close();

        return result;
    }

    @SuppressLint("NewApi")
	public static void restartActivity(Activity activity){

        // recreate exists from API 11. Below that, the activity finishes and starts again with its
        // own Intent, so the extras it was launched with are kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

            activity.recreate();
            System.out.println("sdk 버전 == " + Build.VERSION.SDK_INT);

        } else{

            Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
        }
    }

    public static void setupActionBar(final Activity activity, ActionBar actionBar, String title){

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflaterActionBar = activity.getLayoutInflater();
        // Inflated without a parent, the custom title replaces the default one hidden above;
        // tapping it finishes the activity, acting as a way back.
        View viewActionBar = inflaterActionBar.inflate(R.layout.actionbar_title, null);
        TextView textTitle = (TextView) viewActionBar.findViewById(R.id.actionbarTitle);
        textTitle.setText(title);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        actionBar.setCustomView(viewActionBar);

    }

    public static void shareVideo(Activity activity, String title, String vId){

        String marketLink = "market://details?id=" + activity.getPackageName();
        System.out.println("market_link : " + marketLink);
        String sendTitle = "『"+activity.getString(R.string.app_name)+"』에서 '"+title+"' " +
                "보기";
        String playStore = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sendTitle);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        String videoUrl = "https://www.youtube.com/watch?v="+vId;
        // The body joins the title, a YouTube watch URL built from vId and the Play Store web
        // link; marketLink is only printed.
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,title+"\n"+videoUrl+"\n\n\n'"+activity.getString(R.string.app_name)+"'\n"+playStore);
        sendIntent.setType("text/plain");
        // title is reused as the chooser caption only after the subject and body have taken its
        // original value.
        title = "Share via...";
        activity.startActivity(Intent.createChooser(sendIntent,title));
    }


    public static void setFloatingButton(final Activity activity,
                                         final ArrayList<VideoItem> arrList, String order){

        // order picks the button: "news" gives fab_n, "popular" fab_p, "main" fab. Any other value
        // leaves fab null and the method returns after logging, while a null order throws on
        // equals.
        FloatingActionButton fab = null;

        if(order.equals("news")) {
            fab = (FloatingActionButton) activity.findViewById(R.id.fab_n);
        } else if (order.equals("popular")) {
            fab = (FloatingActionButton) activity.findViewById(R.id.fab_p);
        } else if (order.equals("main")) {
            fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        } else {
            System.out.println("SetFloatingButton => null");
            System.out.println("SetFloatingButton 받아온 order == "+order);
        }

        if(fab == null) return;
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // arrList is read at click time, so items added to the same list after setup are
                // included. A null or empty list restarts the app instead of opening a screen.
                if(arrList != null && !arrList.isEmpty()) {
                    openMultiDetail(activity, arrList, 1);
                } else {
                    restartApp(activity);
                }

            }
        });

    }

    /**
     * Safely Dismiss Dialog
     *
     * @param dialog Dialog to dismiss
     */
    public static void dismissDialogSafely(Dialog dialog)
    {
        // Only dismiss if visible
        if ((dialog == null) || !dialog.isShowing())
        {
            return;
        }
        // Check Context type
        Context baseContext = ((ContextWrapper) dialog
                .getContext()).getBaseContext();
        // Assumes the dialog's context is a ContextWrapper and looks one level down. Only when
        // that base is an Activity is its lifecycle checked before dismissing.
        if (baseContext instanceof Activity)
        {
            Activity ownerActivity = (Activity) baseContext;
            // If Activity, check if destroyed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                // isDestroyed exists only from API 17, so the else branch relies on isFinishing
                // alone. Either condition skips the dismiss because the activity's window is going
                // away.
                if (ownerActivity.isFinishing() || ownerActivity.isDestroyed())
                {
                    return;
                }
            }
            else
            {
                if (ownerActivity.isFinishing())
                {

                    return;
                }
            }
            dismissDialog(dialog);
        }
        else
        {
            // Not Activity, dismiss
            dismissDialog(dialog);
        }
    }
    /**
     * Dismiss Dialog
     *
     * @param dialog Dialog to dismiss
     */
    public static void dismissDialog(Dialog dialog)
    {
        try
        {
            // Every exception is swallowed, so callers get no signal of failure. This includes the
            // IllegalArgumentException raised when the dialog's window is no longer attached and
            // the NullPointerException from a null dialog.
            dialog.dismiss();
        }
        catch (IllegalArgumentException e)
        {
            // Do nothing.
        }
        catch (Exception e)
        {
            // Do nothing
        }
    }

    public static void showNetworkUnstableToast(Context context) {
        Toast t = Toast.makeText(context, context.getResources().getString(R.string.NetworkUnstable_AlertMessage), Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER_VERTICAL , 0,0);
        t.show();
    }

    public static void openDetail(Context context, ArrayList<VideoItem> arrList, int position) {
        VideoItem item = arrList.get(position);

        Intent intent;
        // An imgUrl containing "youtube" opens DetailActivity, anything else opens
        // Detail_ImgActivity. A null imgUrl throws here, and position must be within arrList.
        if(item.getImgUrl().contains("youtube")){
            intent = new Intent(context, DetailActivity.class);
        } else {
            intent = new Intent(context, Detail_ImgActivity.class);
        }

        intent.putExtra("link", item.getLink());
        intent.putExtra("b_no", item.getBNo());
        intent.putExtra("v_id", item.getVId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("detail", item.getDetail());
        intent.putExtra("categories", item.getCategories());
        intent.putExtra("imgUrl", item.getImgUrl());
        intent.putExtra("playNum", item.getPlayNum());
        intent.putExtra("favorNum", item.getFavorNum());
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the
        // task, closing those above it and delivering this Intent to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Differs from openDetail in sending link only to the image screen, omitting categories,
     * playNum and favorNum, and adding an int favor extra set to 1.
     */
    public static void openDetailFavor(Context context, ArrayList<VideoItem> arrList, int position) {
        VideoItem item = arrList.get(position);

        Intent intent;
        if(item.getImgUrl().contains("youtube")){
            intent = new Intent(context, DetailActivity.class);
        } else {
            intent = new Intent(context, Detail_ImgActivity.class);
            intent.putExtra("link", item.getLink());
        }

        intent.putExtra("b_no", item.getBNo());
        intent.putExtra("v_id", item.getVId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("detail", item.getDetail());
        intent.putExtra("imgUrl", item.getImgUrl());
        intent.putExtra("favor", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void rateApp(Context context){

        String rateUs = "market://details?id=" + context.getPackageName();
        Log.e("rateUs : ",rateUs);

        // The market scheme needs an app that handles it; without one, startActivity throws
        // ActivityNotFoundException to the caller.
        Uri uri = Uri.parse(rateUs);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
    public static void openDeveloperPage(Context context){

        // Opens a store search for the publisher named in the query rather than a single app page.
        Uri uri = Uri.parse("market://search?q=pub:ExampleStudio");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void restartApp(Context context){
        Intent mStartActivity = context.
                getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The restart task is started before exit(0), since ending the process first would leave
        // nothing to launch it. getLaunchIntentForPackage must find a launcher activity for this
        // package.
        context.startActivity(Intent.makeRestartActivityTask(mStartActivity.getComponent()));

        Runtime.getRuntime().exit(0);
    }

    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenHeight = 0;
		// Newer versions read the height in pixels through getSize; the else branch uses the older
		// getHeight call.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
		} else {
			screenHeight = display.getHeight();
		}
		return screenHeight;
	}


    public static void shareApp(Activity activity){

        String marketLink = "market://details?id=" + activity.getPackageName();
        System.out.println("market_link : " + marketLink);
        String sendTitle = "'"+activity.getString(R.string.app_name)+"' " + activity.getString(R.string.shareTitle);
        String playStore = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sendTitle);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // Unlike shareVideo, the body carries both the Play Store web link and the market link,
        // after the app name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n'"+activity.getString(R.string.app_name)+"'\n"+playStore+"\n\n"+marketLink);
        sendIntent.setType("text/plain");
        String title = "Share via...";
        activity.startActivity(Intent.createChooser(sendIntent,title));
    }

    private static void openMultiDetail(Activity activity, ArrayList<VideoItem> arrList, int order) {
        Intent intent = new Intent(activity, DetailMultiActivity.class);
        // Order 2 reverses the caller's list in place before it is serialized into the extra. The
        // only caller here passes 1, so the list keeps its order.
        if(order == 2) { java.util.Collections.reverse(arrList); }
        intent.putExtra("arrList", arrList);
        intent.putExtra("order", order);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static boolean isInternetAvailable() {

        // The probe runs on its own thread and join makes the caller wait for it, so this returns
        // a final answer but blocks until the request completes or times out. An interrupt during
        // join yields false.
        ConnectivityChecker checker = new ConnectivityChecker("http://clients3.google.com/generate_204");
        checker.start();

        boolean result = false;

        try {
            checker.join();
            result = checker.getReachable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * reachable is written on this thread and read by isInternetAvailable only after join, which
     * makes the write visible without volatile.
     */
    private static class ConnectivityChecker extends Thread {
        private String url;

        private boolean reachable;

        public ConnectivityChecker(String url) {
            this.url = url;
        }

        public boolean getReachable() {
            return reachable;
        }

        @Override
        public void run() {
            HttpURLConnection urlc = null;
            try {
                URL probeUrl = new URL(url);
                urlc = (HttpURLConnection) probeUrl.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                // Connecting and reading the reply each time out after 1000 ms.
                urlc.setConnectTimeout(1000);
                urlc.setReadTimeout(1000);
                urlc.connect();
                // Only HTTP 204 counts as online. A redirect, a login page answering with another
                // code, or any exception gives false.
                if (urlc.getResponseCode() == 204) {
                    reachable = true;
                } else {
                    reachable = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                reachable = false;
            }
            // The connection is released whether the probe succeeded or failed.
            if(urlc != null) {
                urlc.disconnect();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here;
     * a read or write error is thrown to the caller.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        for (;;) {
            int count = is.read(buffer, 0, buffer.length);
            if (count == -1)
                break;
            // read may return fewer than 1024 bytes, so only count bytes are written; a zero-byte
            // read just loops again.
            os.write(buffer, 0, count);
        }
    }

}
