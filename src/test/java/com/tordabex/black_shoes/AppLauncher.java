package com.tordabex.black_shoes;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app under Robolectric against the content server
 * stand-in and prints what the main screen shows. Not a test; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity main = AppRun.launch().get();
        final ListView list = (ListView) main.findViewById(R.id.listFrag);
        AppRun.waitFor(() -> list.getChildCount() > 0);
        System.out.println("== " + main.getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("[tab] " + tabs.getTabAt(i).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("- " + ((TextView) row.findViewById(R.id.u_title)).getText()
                    + " | play " + ((TextView) row.findViewById(R.id.num_play)).getText()
                    + " | favor " + ((TextView) row.findViewById(R.id.num_favor)).getText());
        }
    }
}
