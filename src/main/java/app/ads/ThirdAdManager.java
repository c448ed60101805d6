/*
 * Loads and shows the third source's native and interstitial ads through Google Mobile Ads,
 * reading the unit ids and enable flags from ADS_PREFS. One shared instance from getInstance holds
 * the loaded ads and two loading flags, which stop a second load from starting while one is in
 * flight. showInterstitial either lets the caller continue at once, or shows the loaded ad and
 * resumes the caller from its dismiss or failure callback. It continues at once when the source is
 * disabled, offline or busy, and when nothing is loaded yet it also starts a load for a later
 * call. AppOpenManager.isShowingAd is raised while the interstitial is on screen.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.AppOpenManager;

/**
 * Third and last source, on the "_third" keys of ADS_PREFS. Whenever it has nothing to show, it
 * resumes the caller itself, as the end of the chain.
 */
public class ThirdAdManager {
    /**
     * Set lazily by getInstance and then reused for every call.
     */
    public static ThirdAdManager instance;
    /**
     * The caller that the full-screen callbacks resume; each showInterstitial call overwrites it,
     * a call with null included.
     */
    public AdCallback callback;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    /**
     * Both flags are set when a load starts and cleared by either its success or its failure
     * callback; while a flag is true, no new load of that kind starts.
     */
    public boolean interstitialLoading = false;
    public boolean nativeLoading = false;
    /**
     * The qureka game banners, one picked at random when no source has a native ad.
     */
    public final int[] gameBanners = {R.drawable.qureka_banner_1, R.drawable.qureka_banner_2};

    public static ThirdAdManager getInstance() {
        if (instance == null) {
            instance = new ThirdAdManager();
        }
        return instance;
    }

    /**
     * Delegates the connectivity check to AdManager's shared instance.
     */
    public boolean isNetworkAvailable(Activity act) {
        return AdManager.getInstance().isNetworkAvailable(act);
    }

    public void loadNativeAd(Activity act) {
        // Any of these conditions returns without changing the current nativeAd.
        if (act == null || !isNetworkAvailable(act) || nativeLoading) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("adm_native_enable_third", false)) {
            return;
        }
        nativeLoading = true;
        // The previous ad is dropped first, so nativeAd stays null until this load succeeds.
        nativeAd = null;
        // An empty unit id is passed when adm_native_id_third is missing.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(act, sharedPreferences.getString("adm_native_id_third", ""));
        loaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
                nativeLoading = false;
            }
        });
        // Failure clears both fields, so the next loadNativeAd call can try again.
        loaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                nativeAd = null;
                nativeLoading = false;
            }
        });
        loaderBuilder.build().loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(final Activity act, AdCallback callback) {
        // Stored before the null check, so the full-screen callbacks resume the most recent
        // caller.
        this.callback = callback;
        if (act == null) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        // The source is disabled, a load is in flight, or there is no network: the caller
        // continues at once without an ad.
        if (!sharedPreferences.getBoolean("adm_interstitial_enable_third", false)
                || interstitialLoading || !isNetworkAvailable(act)) {
            resume(callback);
            return;
        }
        // Nothing is loaded yet, so the caller continues right away and a load starts that a later
        // call can show.
        if (interstitialAd == null) {
            resume(callback);
            interstitialLoading = true;
            String adunit = sharedPreferences.getString("adm_interstitial_id_third", "");
            InterstitialAd.load(act, adunit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialLoading = false;
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialLoading = false;
                    interstitialAd = ad;
                }
            });
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        // Both outcomes clear the ad and the showing flag before resuming, so the next call has to
        // load a new ad.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenManager.isShowingAd = false;
                interstitialAd = null;
                resume(ThirdAdManager.this.callback);
                // Preloads the next ad. The null callback also clears this.callback.
                showInterstitial(act, null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.isShowingAd = false;
                interstitialAd = null;
                resume(ThirdAdManager.this.callback);
            }
        });
        // The ad is shown only while the app process is at least STARTED; otherwise the caller
        // continues without an ad and the loaded ad is kept.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            // Raised just before show and lowered again by both full-screen callbacks.
            AppOpenManager.isShowingAd = true;
            interstitialAd.show(act);
        } else {
            resume(callback);
        }
    }

    /**
     * Does nothing for null, so callers may pass no callback, as the preload after a dismiss does.
     */
    private static void resume(AdCallback callback) {
        if (callback != null) {
            callback.onAdDismissed();
        }
    }
}
