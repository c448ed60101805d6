/* Stand-in for the Google Mobile Ads SDK (see MobileAds). */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The context and request are ignored in this stub; the SDK uses them to fetch an ad.
     */
    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        MobileAds.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        }, new MobileAds.AdLoadFailure() {
            @Override
            public void onFailure(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
