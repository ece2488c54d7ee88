/*
 * Splash screen that shows a full-screen layout with one of 22 drawables picked at random as its
 * background. After 200 ms it starts MainActivity and finishes itself, so pressing back does not
 * return here.
 */
package com.tordabex.black_shoes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tordabex.black_shoes.util.AppUtils;

public class Loading_Activity extends Activity {
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 네비게이션 색상 검정 화면으로 동일 처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from API 21, hence the version check above.
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.loading);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.loading_id);
        int[] randomBg = {R.drawable.loading_black_shoes_01, R.drawable.loading_black_shoes_02,
                R.drawable.loading_black_shoes_03, R.drawable.loading_black_shoes_04,
                R.drawable.loading_black_shoes_05, R.drawable.loading_black_shoes_06,
                R.drawable.loading_black_shoes_07, R.drawable.loading_black_shoes_08,
                R.drawable.loading_black_shoes_09, R.drawable.loading_black_shoes_10,
                R.drawable.loading_black_shoes_11, R.drawable.loading_black_shoes_12,
                R.drawable.loading_black_shoes_13, R.drawable.loading_black_shoes_14,
                R.drawable.loading_black_shoes_15, R.drawable.loading_black_shoes_16,
                R.drawable.loading_black_shoes_17, R.drawable.loading_black_shoes_18,
                R.drawable.loading_black_shoes_19, R.drawable.loading_black_shoes_20,
                R.drawable.loading_black_shoes_21, R.drawable.loading_black_shoes_22};
        // Gives an index from 0 to 21; for example, 0.99 * 22 = 21.78 truncates to 21, the last
        // drawable.
        int randNum = (int) (Math.random() * randomBg.length);
        int changeBackground = randomBg[randNum];
        linearLayout.setBackgroundResource(changeBackground);
        startMainDelayed();
    }

    private void startMainDelayed() {
        // A Handler created on the main thread delivers its messages there, so handleMessage can
        // start an activity directly.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 응용 프로그램이 실행된 직후에 메인 화면이 아니라 별도의 로딩 컨텐트를 먼저 보여준다.
                startActivity(new Intent(Loading_Activity.this, MainActivity.class)); // 메인 화면
                finish(); // 현재 액티비티(로딩 화면) 삭제
                AppUtils.dismissDialogSafely(dialog);
            }
        }.sendEmptyMessageDelayed(0, 200); // 메세지큐에 넣어서 0.2초 후 1번 실행
    }//startMainDelayed
}
