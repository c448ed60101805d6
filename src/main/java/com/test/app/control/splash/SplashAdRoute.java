package com.test.app.control.splash;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.test.app.ads.AppOpenManager;
import com.test.app.ui.splash.ActivitySplash;

/**
 * Routes the splash exactly once after its full-screen ad: when the ad fails to load, is
 * dismissed or fails to show. routeNext finishes the splash, which makes later calls no-ops.
 */
final class SplashAdRoute {
    private SplashAdRoute() {
    }

    static void route(ActivitySplash splash) {
        if (splash.isFinishing() || splash.isDestroyed()) {
            return;
        }
        ActivitySplash.routeNext(splash);
    }

    /**
     * Routes once the shown ad is dismissed or fails to show.
     */
    static FullScreenContentCallback dismissal(final ActivitySplash splash) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenManager.isShowingAd = false;
                route(splash);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.isShowingAd = false;
                route(splash);
            }
        };
    }

    /**
     * A full-screen ad is shown only while the app is at least started.
     */
    static boolean canShow() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
    }
}
