/*
 * Second tier of the ad fallback chain. It keeps the same cached native ad, cached interstitial
 * and loading flags as AdManager, but each action is gated by an enable flag in ADS_PREFS and its
 * unit IDs use "_second" keys. AdManager calls it when its own ad is unavailable, and it passes
 * interstitial requests on to ThirdAdManager the same way. A disabled interstitial resumes the
 * caller at once and ends the chain there; a disabled native load just returns.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.test.app.ads.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

public class SecondAdManager {
    public static SecondAdManager instance;
    public AdCallback callback;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    public boolean interstitialLoading = false;
    public boolean nativeLoading = false;

    public static SecondAdManager getInstance() {
        if (instance == null) {
            instance = new SecondAdManager();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Activity act) {
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The enable flag is checked before nativeLoading is set and the cache is cleared. When the
     * flag is off, any ad cached earlier stays untouched and no request starts.
     */
    public void loadNativeAd(Activity act) {
        if (act == null || !isNetworkAvailable(act)) return;
        if (nativeLoading) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("adm_native_enable_second", false)) {
            return;
        }
        // Set before the request, so a repeat call before either listener fires returns at the
        // guard above.
        nativeLoading = true;
        nativeAd = null;
        String nativeID = sharedPreferences.getString("adm_native_id_second", "");
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(act, nativeID);
        NativeAd.OnNativeAdLoadedListener loadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
                nativeLoading = false;
            }
        };
        loaderBuilder.forNativeAd(loadedListener);
        AdListener failureListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                nativeAd = null;
                nativeLoading = false;
            }
        };
        loaderBuilder.withAdListener(failureListener);
        AdLoader adLoader = loaderBuilder.build();
        AdRequest requestData = new AdRequest.Builder().build();
        adLoader.loadAd(requestData);
    }

    /**
     * Steps in order: a null activity returns without resuming the caller. A disabled flag resumes
     * the caller at once. A load in progress, or no network, hands off to ThirdAdManager. An empty
     * cache hands off (when there is a caller) and starts a load. Otherwise the cached ad is
     * shown.
     */
    public void showInterstitial(Activity act, AdCallback callback) {
        // Stored before any check, so even an early return replaces the callback kept from an
        // earlier call.
        this.callback = callback;
        if (act == null) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("adm_interstitial_enable_second", false)) {
            if (callback != null) {
                callback.onAdDismissed();
            }
            return;
        }
        if (interstitialLoading || !isNetworkAvailable(act)) {
            ThirdAdManager.getInstance().showInterstitial(act, callback);
            return;
        }
        if (interstitialAd == null) {
            // A null callback, as in the preload after a dismissal, only starts the load and hands
            // nothing on.
            if (callback != null) {
                ThirdAdManager.getInstance().showInterstitial(act, callback);
            }
            interstitialLoading = true;
            String adunit = sharedPreferences.getString("adm_interstitial_id_second", "");
            AdRequest.Builder adr = new AdRequest.Builder();
            InterstitialAd.load(act, adunit, adr.build(), new InterstitialAdLoadCallback() {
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
        } else {
            // With a finishing activity the ad stays cached and the caller is not resumed.
            if (act.isFinishing())
                return;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AppOpenManager.isShowingAd = false;
                    interstitialAd = null;
                    if (SecondAdManager.this.callback != null) SecondAdManager.this.callback.onAdDismissed();
                    // Preloading with a null callback also clears the stored callback, so the
                    // caller just resumed is not resumed again.
                    SecondAdManager.this.showInterstitial(act, null);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AppOpenManager.isShowingAd = false;
                    // A show failure drops the ad without starting a new load; the next call with
                    // an empty cache starts one.
                    interstitialAd = null;
                    if (SecondAdManager.this.callback != null) SecondAdManager.this.callback.onAdDismissed();
                }
            });
            // Shows only when the process lifecycle is at least STARTED; otherwise the caller is
            // resumed and the ad stays cached.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                AppOpenManager.isShowingAd = true;
                interstitialAd.show(act);
            } else {
                if (callback != null) callback.onAdDismissed();
            }
        }
    }
}
