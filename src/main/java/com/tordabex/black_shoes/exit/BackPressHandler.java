/*
 * Turns back presses into a two-step exit: a warning toast first, then finishing the activity.
 */
package com.tordabex.black_shoes.exit;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.tordabex.black_shoes.R;

/**
 * The first back press only warns; a second one within EXIT_WINDOW finishes the activity.
 */
public class BackPressHandler {

    private static final long EXIT_WINDOW = 2000;

    private final Activity activity;
    private long backPressedAt = 0;
    private Toast toast;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleBackPress() {
        long now = SystemClock.elapsedRealtime();
        // A null toast means there has been no press yet. Example: a press at 10000 ms followed by
        // one at 11500 ms finishes; one at 12500 ms warns again.
        if (toast == null || now > backPressedAt + EXIT_WINDOW) {
            backPressedAt = now;
            toast = Toast.makeText(activity, activity.getString(R.string.back_press_again), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
