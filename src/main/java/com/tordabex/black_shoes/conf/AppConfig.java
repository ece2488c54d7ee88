package com.tordabex.black_shoes.conf;

/**
 * Flags and counters shared by the screens for the life of the process.
 */
public class AppConfig {

    /** The review prompt shows at most once per run. */
    public static boolean showReview = true;

    /** Set by MainActivity.onRestart, read and cleared by FavorPrefs.checkSessionTimeout. */
    public static boolean isRestarted = false;

    /** Set by the detail screens' go_favorites item; MainActivity then shows the favorites tab. */
    public static boolean isGoFavor = false;

    /** The 새로운 tab loads its list the next time it is shown while this is set. */
    public static boolean needsRefresh = true;

    /** The next YouTube detail counts its play once while this is set. */
    public static boolean shouldCountPlay = true;

    public static int playCount = 0;
}
