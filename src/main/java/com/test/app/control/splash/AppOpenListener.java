/*
 * Handles the outcome of loading the splash's app-open ad: a failed load routes the splash at
 * once, and a loaded ad is shown only while the app is started, otherwise the splash routes
 * without it.
 */
package com.test.app.control.splash;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.test.app.ads.AppOpenManager;
import com.test.app.ui.splash.ActivitySplash;

/**
 * Load callback of the splash's app-open ad: shows it, then routes the splash once.
 */
public class AppOpenListener extends AppOpenAd.AppOpenAdLoadCallback {
    public final ActivitySplash splash;

    public AppOpenListener(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        SplashAdRoute.route(splash);
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        ad.setFullScreenContentCallback(SplashAdRoute.dismissal(splash));
        if (SplashAdRoute.canShow()) {
            // Set before show so other code treats a full-screen ad as active; the dismissal
            // callback clears it again.
            AppOpenManager.isShowingAd = true;
            ad.show(splash);
        } else {
            SplashAdRoute.route(splash);
        }
    }
}
