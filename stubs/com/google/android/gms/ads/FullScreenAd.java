/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds): the common part of the full-screen ads.
 * Showing one reports it shown and then dismissed, on the main looper; an ad shows once, and a
 * second show reports a failure to show.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shownOnce;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback shown = callback;
        final boolean reused = shownOnce;
        shownOnce = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown == null) {
                    return;
                }
                if (reused) {
                    shown.onAdFailedToShowFullScreenContent(new AdError(0, "The ad was already shown"));
                    return;
                }
                shown.onAdShowedFullScreenContent();
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
