package com.test.app.control.splash;

import com.test.app.ui.splash.ActivitySplash;

import app.ads.AdCallback;

/**
 * Callback of the splash's interstitial preload. The splash routes on its own path, so the end of
 * this ad resumes nothing.
 */
public class InterstitialListener implements AdCallback {
    public final ActivitySplash.AdConfigTask task;

    public InterstitialListener(ActivitySplash.AdConfigTask task) {
        this.task = task;
    }

    @Override
    public void onAdDismissed() {
        // nothing to resume: routing happens once, through the splash's own ad listeners
    }
}
