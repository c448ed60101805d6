/*
 * Handles the outcome of loading the splash's interstitial: a failed load routes the splash at
 * once; a loaded ad is shown only while the process is at least STARTED, otherwise the splash
 * routes without showing it.
 */
package com.test.app.control.splash;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.test.app.ads.AppOpenManager;
import com.test.app.ui.splash.ActivitySplash;

/**
 * Load callback of the splash's interstitial: shows it, then routes the splash once.
 */
public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final ActivitySplash splash;

    public InterstitialLoadListener(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        SplashAdRoute.route(splash);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Attached before show, so a dismissal or a failure to show still clears isShowingAd and
        // routes the splash.
        ad.setFullScreenContentCallback(SplashAdRoute.dismissal(splash));
        if (SplashAdRoute.canShow()) {
            AppOpenManager.isShowingAd = true;
            ad.show(splash);
        } else {
            SplashAdRoute.route(splash);
        }
    }
}
