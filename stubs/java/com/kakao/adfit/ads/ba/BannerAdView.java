/*
 * Stand-in for the Kakao AdFit banner view, which no registry here serves. It shows no ad: a plain
 * grey strip that keeps the last lifecycle call the app made.
 */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerAdView extends View {

    /** "loading", "paused", "resumed" or "destroyed"; null before loadAd. */
    public String state;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF808080);
    }

    public void loadAd() { state = "loading"; }

    public void pause() { state = "paused"; }

    public void resume() { state = "resumed"; }

    public void destroy() { state = "destroyed"; }
}
