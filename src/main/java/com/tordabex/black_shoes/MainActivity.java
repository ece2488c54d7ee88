/*
 * Hosts the four-tab main screen, a TabLayout and a ViewPager kept in step by listeners, with
 * MainPagerAdapter supplying the pages. onCreate sets the layout, stores the application context
 * used by the image loader, and calls setupMain. setupMain builds the banner ad, the randomly
 * chosen action bar and tab backgrounds, the tabs and the back-press handler. The lifecycle
 * callbacks pass pause, resume and destroy on to the ad view, save the stop time in preferences,
 * run the session check in onStart, and on restart may show the review prompt or move the pager
 * when the detail screen has set its favorites flag.
 */
package com.tordabex.black_shoes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.conf.GlobalObject;
import com.tordabex.black_shoes.exit.BackPressHandler;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AdBanner;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.util.FavorPrefs;
import com.tordabex.black_shoes.util.ImageLoader;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    ViewPager viewPager = null;
    ArrayList<VideoItem> items = new ArrayList<VideoItem>();
    static ImageLoader imageLoader;
    GlobalObject globalObject;
    private int currentTab = 0;
    private BannerAdView adView;
    private BackPressHandler backPressHandler = null;
    /**
     * Holds the application context; it is set in onCreate before setupMain passes it to
     * ImageLoader.
     */
    private static Context _context;

    private void showReviewIfDue() {
        // showReview is cleared after one prompt, so the dialog appears at most once while that
        // flag stays false.
        if (!AppConfig.showReview) return;
        int count = FavorPrefs.loadInt(MainActivity.this, "playCnt", 1);
        // playCnt is increased by the detail screen, and the prompt is due at every 20th view up
        // to 200. Counts of 20, 40 and 200 pass, 210 does not, and the default of 1 for a missing
        // key never passes.
        if (count % 20 == 0 && count <= 200) {
            showReviewDialog();
            AppConfig.showReview = false;
        }
    }

    private void showReviewDialog() {
        String review = getResources().getString(R.string.review_Title);
        String detail = '"' + getString(R.string.app_name) + '"' + getResources().getString(R.string.review_Detail);
        AlertDialog.Builder dlg = null;
        // The themed Builder constructor needs API 11, so older versions use the plain one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dlg = new AlertDialog.Builder(this);
        } else {
            dlg = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        }
        dlg.setTitle(review);
        dlg.setMessage(detail);
        dlg.setPositiveButton("네 좋아요", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.rateApp(MainActivity.this);
            }
        });
        // With a null listener, the neutral button only closes the dialog.
        dlg.setNeutralButton("아니오", null);
        dlg.show();
    }

    /**
     * The request code that onRequestPermissionsResult compares against.
     */
    final private int permissionRequestCode = 1;
    void setupMain() {
        globalObject = (GlobalObject) getApplicationContext();
        adView = AdBanner.loadBannerAd(MainActivity.this);
        imageLoader = new ImageLoader(_context);

        ActionBar ab = getSupportActionBar();
        int[] randomBg = {R.drawable.ab_gradient_black, R.drawable.ab_gradient_black_reverse,
                R.drawable.ab_gradient_navy, R.drawable.ab_gradient_navy_reverse,
                R.drawable.ab_gradient_greeen, R.drawable.ab_gradient_greeen_reverse,
                R.drawable.ab_gradient_orange, R.drawable.ab_gradient_orange_reverse,
                R.drawable.black_yellgreen_states, R.drawable.blue_army_states,
                R.drawable.green_glossy_states, R.drawable.blue_pink_mix_states};
        int randNum = (int) (Math.random() * randomBg.length);
        int changeBackground = randomBg[randNum];
        ab.setBackgroundDrawable(getResources().getDrawable(changeBackground));
        ab.setDisplayShowHomeEnabled(false);

        // Initializing TabLayout and setting up the tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("메인"));
        tabLayout.addTab(tabLayout.newTab().setText("새로운"));
        tabLayout.addTab(tabLayout.newTab().setText("인기"));
        tabLayout.addTab(tabLayout.newTab().setText("즐겨찾기"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tab background is a second, independent random pick. If it lands on the plain orange
        // gradient, the tab layout keeps its own background.
        int tabLayoutBackground = randomBg[(int) (Math.random() * randomBg.length)];
        if (tabLayoutBackground != R.drawable.ab_gradient_orange)
            tabLayout.setBackgroundDrawable(getResources().getDrawable(tabLayoutBackground));

        viewPager = (ViewPager) findViewById(R.id.pager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Keeps up to 4 pages on each side alive, so with four tabs every page stays created while
        // switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        // tabLayout 내의 Tab 선택시 viewPager 변경될 수 있게
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Swipes update the selected tab through the page-change listener added above, and tab
        // taps move the pager here; together the two listeners keep both in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        backPressHandler = new BackPressHandler(this);
    }//setupMain

    @Override
    public void onBackPressed() {
        // The handler is created at the end of setupMain, which onCreate runs before any back
        // press can reach this method.
        backPressHandler.handleBackPress();

    }//onBackPressed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //네비게이션 색 없애 주려면
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_main);
        _context = this.getApplicationContext();
        setupMain();
    } //onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * @param requestCode 요청 코드, 단일 요청만 있을 경우 아무 의미가 없고
     *                    여러 요청이 있을 경우 구분을 위해 전달된 값
     * @param permissions 퍼미션 문자열 배열
     * @param grantResult 허용/거절 등 결과를 담은 정수 배열
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResult) {
        // A single denied permission shows a message and closes the activity. setupMain runs again
        // only when every permission is granted. An empty result array does nothing.
        if (requestCode == permissionRequestCode) {
            if (grantResult.length > 0) {
                for (int i = 0; i < grantResult.length; i++) {
                    if (grantResult[i] == PackageManager.PERMISSION_DENIED) {
                        Toast toast = Toast.makeText(this, getString(R.string.deny_permission), Toast.LENGTH_LONG);
                        toast.show();
                        finish();
                        return;
                    }//if
                }//for
                setupMain();
            }//if
        }//if
    } //onRequestPermissionsResult


    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks that the activity came back from the stopped state rather than starting fresh.
        AppConfig.isRestarted = true; //앱 재실행 여부 flag
        showReviewIfDue();
        System.out.println("Config.isGoFavor == " + AppConfig.isGoFavor);
        // The flag is cleared after one use, so later restarts keep the current page.
        if (AppConfig.isGoFavor) {
            viewPager.setCurrentItem(4);
            System.out.println("Config.isGoFavor2 == " + AppConfig.isGoFavor);
            AppConfig.isGoFavor = false;
        }
    } //onRestart


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 재실행 체크
        if (globalObject != null && viewPager != null) {
            FavorPrefs.checkSessionTimeout(this, globalObject, viewPager);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stop time is saved in milliseconds under startTime each time the activity leaves the
        // screen; onStart runs the session check when it returns.
        long startTime = System.currentTimeMillis();
        System.out.println("시작시간(onStop): " + startTime);
        FavorPrefs.saveLong(this, "startTime", startTime);
    } //onStop


}
