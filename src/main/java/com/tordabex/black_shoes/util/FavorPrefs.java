package com.tordabex.black_shoes.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.conf.GlobalObject;

/**
 * Small values kept across runs ("playCnt", "startTime"), and the session timeout check.
 */
public class FavorPrefs {

    private static final String PREFS_NAME = "FavorPrefs";

    /** A stop longer than this starts a new session. */
    static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int loadInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * Acts only after MainActivity.onRestart. The next YouTube detail counts its play again, and a
     * stop (saved as "startTime" in onStop) longer than SESSION_TIMEOUT resets the session count and
     * rebuilds the tab pages, as on a fresh session.
     */
    public static void checkSessionTimeout(Activity activity, GlobalObject globalObject, ViewPager viewPager) {
        if (!AppConfig.isRestarted) return;
        AppConfig.isRestarted = false;
        AppConfig.shouldCountPlay = true;

        long stoppedAt = prefs(activity).getLong("startTime", System.currentTimeMillis());
        if (System.currentTimeMillis() - stoppedAt > SESSION_TIMEOUT) {
            globalObject.setSessionCount(0);
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
