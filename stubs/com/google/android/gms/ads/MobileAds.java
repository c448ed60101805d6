/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here. It serves no ad from a
 * network: a request with an empty unit id fails, one with a unit id loads a plain ad made from
 * that id, and every callback is answered on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /**
     * There is nothing to start: the stand-in answers every request by itself.
     */
    public static void initialize(Context context) {
    }

    /**
     * Answers a request on the main looper: a load for a unit id, a failure without one.
     */
    public static void answer(String adUnitId, Runnable loaded, final AdLoadFailure failed) {
        new Handler(Looper.getMainLooper()).post(adUnitId == null || adUnitId.isEmpty()
                ? new Runnable() {
                    @Override
                    public void run() {
                        failed.onFailure(new LoadAdError(AdError.ERROR_CODE_NO_FILL, "No ad unit id"));
                    }
                } : loaded);
    }

    public interface AdLoadFailure {
        void onFailure(LoadAdError error);
    }
}
