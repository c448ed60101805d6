package com.test.app.ads;

/**
 * Shared state of the full-screen ads.
 */
public class AppOpenManager {
    /**
     * True while a full-screen ad is on screen.
     */
    public static boolean isShowingAd = false;
}
