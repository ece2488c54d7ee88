package com.tordabex.black_shoes.util;

import android.app.Activity;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.tordabex.black_shoes.R;

public class AdBanner {

    /**
     * Starts the ad load of the banner placed in the activity's layout; the caller pauses, resumes
     * and destroys it with its own lifecycle.
     */
    public static BannerAdView loadBannerAd(Activity activity) {
        BannerAdView adView = (BannerAdView) activity.findViewById(R.id.adView);
        adView.loadAd();
        return adView;
    }
}
