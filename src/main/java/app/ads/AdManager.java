/*
 * Serves native, banner and interstitial ads through the Google Mobile Ads SDK, using unit IDs
 * read from the "ADS_PREFS" SharedPreferences. When its own ad is not ready or fails, it falls
 * back to SecondAdManager and then to ThirdAdManager. One shared instance caches a single native
 * ad and a single interstitial between calls. Loading flags stop a second request while one is
 * pending. Showing a cached ad uses it up and starts loading the next one. The AdCallback given to
 * showInterstitial is stored on the instance and resumed when the ad closes, fails to show or
 * cannot be shown.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.AppOpenManager;
import com.test.app.ads.TemplateView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public class AdManager {
    /**
     * Created lazily by getInstance; every caller shares its cached ads, flags and stored
     * callback.
     */
    public static AdManager instance;
    /**
     * Caller to resume when the current interstitial ends. It is replaced on every
     * showInterstitial call, including the null passed in by the reload after a dismissal.
     */
    public AdCallback callback;
    /**
     * Ready-to-show interstitial, set by the load callback and cleared when the ad is dismissed or
     * fails to show.
     */
    public InterstitialAd interstitialAd;
    /**
     * Cached native ad. It is null while a load is pending, after a failed load, and right after
     * populateNativeAd has used it.
     */
    public NativeAd nativeAd;
    /**
     * True from the moment an interstitial request is issued until either load callback fires;
     * while it is set, showInterstitial hands the caller to SecondAdManager instead of requesting
     * again.
     */
    public boolean interstitialLoading = false;
    public long lastInterstitialLoad = 0;
    public long lastNativeLoad = 0;
    public String qurekaUrl = "http://964.win.qureka.com/";

    /**
     * Same guard for native requests. The loaded listener and the failed listener both clear it;
     * if either did not, no later native load could ever start.
     */
    public boolean nativeLoading = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns false when there is no active network at all, so every loader here skips its request
     * while offline.
     */
    public boolean isNetworkAvailable(Activity act) {
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Starts an asynchronous request for the "adm_native" unit. It returns early when there is no
     * activity, no network, or a request already in flight. If the preference is missing, the ID
     * defaults to empty.
     */
    public void loadNativeAd(Activity act) {
        if (act == null || !isNetworkAvailable(act)) return;
        if (nativeLoading) {
            return;
        }
        // Set before the request is built, so a second call that arrives before either listener
        // fires returns at the guard above.
        nativeLoading = true;
        // Clearing the cache first means populateNativeAd sees null until the loaded listener
        // stores the new ad.
        nativeAd = null;
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        String nativeID = sharedPreferences.getString("adm_native", "");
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
     * Puts a smart-size banner for the "adm_bannerid" unit into the container, replacing whatever
     * it held. If that banner fails to load, its listener swaps in a standard-size banner for the
     * second unit, but only when that unit is enabled. The second banner's BannerAdListener can
     * then fall back in turn to the third unit.
     */
    public void loadBanner(Activity act, ViewGroup adContainer) {
        if (!isNetworkAvailable(act)) return;
        if (adContainer == null) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);

        String bannerid = sharedPreferences.getString("adm_bannerid", "");
        AdView mAdManagerAdView = new AdView(act);
        mAdManagerAdView.setAdSize(AdSize.SMART_BANNER);
        mAdManagerAdView.setAdUnitId(bannerid);
        mAdManagerAdView.loadAd(new AdRequest.Builder().build());

        // On failure, fall back to the second banner unit
        mAdManagerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                SecondAdManager secondAdManager = SecondAdManager.getInstance();
                SharedPreferences secondPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                if (secondAdManager.isNetworkAvailable(act) && adContainer != null
                        && secondPreferences.getBoolean("adm_banner_enable_second", false)) {
                    String secondBannerId = secondPreferences.getString("adm_banner_id_second", "");
                    AdView secondAdView = new AdView(act);
                    secondAdView.setAdSize(AdSize.BANNER);
                    secondAdView.setAdUnitId(secondBannerId);
                    secondAdView.loadAd(new AdRequest.Builder().build());
                    secondAdView.setAdListener(new BannerAdListener(secondAdManager, act, adContainer));
                    LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Clearing first leaves the container holding only the fallback banner, not
                    // the failed first one.
                    adContainer.removeAllViews();
                    adContainer.addView(secondAdView, secondParams);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The banner is added while its load is still running, so it takes the container's space
        // at once; removeAllViews drops any banner left from an earlier call.
        adContainer.removeAllViews();
        adContainer.addView(mAdManagerAdView, params);
    }


    /**
     * Shows the cached interstitial if one is ready; otherwise it hands the caller to
     * SecondAdManager and starts a load for next time. Trace: on the first call the cache is
     * empty, so the callback goes to the second manager and interstitialLoading becomes true. A
     * call made during the load also goes to the second manager. After onAdLoaded stores the ad,
     * the next call shows it. When that ad is dismissed, the handler calls this method again with
     * a null callback to preload another.
     */
    public void showInterstitial(Activity act, AdCallback callback) {
        this.callback = callback;
        if (interstitialLoading || !isNetworkAvailable(act)) {
            SecondAdManager.getInstance().showInterstitial(act, callback);
            return;
        }
        if (interstitialAd == null) {
            // A null callback (the preload after a dismissal) hands nothing to SecondAdManager;
            // only the load below starts.
            if (callback != null) {
                SecondAdManager.getInstance().showInterstitial(act, callback);
            }
            interstitialLoading = true;
            SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
            String adunit = sharedPreferences.getString("adm_interstitial", "");
            AdRequest.Builder adr = new AdRequest.Builder();

            InterstitialAd.load(act, adunit
                    , adr.build(), new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Both outcomes clear the flag so a later call can issue a new
                            // request.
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
            // With a finishing activity the cached ad stays in place and the stored callback is
            // not called.
            if (act == null || act.isFinishing())
                return;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // AppOpenManager.isShowingAd is true only while this interstitial is on
                    // screen; both end callbacks reset it.
                    AppOpenManager.isShowingAd = false;
                    interstitialAd = null;
                    if (AdManager.this.callback != null)
                        AdManager.this.callback.onAdDismissed();
                    // Passing null starts the next load and also replaces the stored callback, so
                    // the caller that was just resumed is not resumed a second time.
                    showInterstitial(act, null);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // On show failure the ad is dropped and the caller is resumed.
                    AppOpenManager.isShowingAd = false;
                    interstitialAd = null;
                    if (AdManager.this.callback != null)
                        AdManager.this.callback.onAdDismissed();
                }
            });
            // Shows only when the process lifecycle state is at least STARTED. Otherwise
            // the caller is resumed at once and the ad stays cached for a later call.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                // Set before show so the flag is already true when the ad takes the screen.
                AppOpenManager.isShowingAd = true;
                interstitialAd.show(act);
            } else {
                if (AdManager.this.callback != null) AdManager.this.callback.onAdDismissed();
            }
        }
    }

    /**
     * Fills the native template from the first manager holding a cached native ad, checked in the
     * order AdManager, SecondAdManager, ThirdAdManager. After using an ad, it starts a new load on
     * that same manager. A load started here reports back later through its listener, so the null
     * check just after it falls through to the next manager. If no manager has an ad, the template
     * is hidden and the client container is shown instead. That container gets a random game
     * banner when the enable flag in ADS_PREFS is set.
     */
    public void populateNativeAd(final Activity act, TemplateView templateView, RelativeLayout _template, FrameLayout _client_container) {
        if (nativeAd == null) {
            loadNativeAd(act);
        }
        if (nativeAd != null) {
            _template.setVisibility(View.VISIBLE);
            templateView.setVisibility(View.VISIBLE);
            templateView.setNativeAd(nativeAd);
            _client_container.setVisibility(View.GONE);
            // Reloading clears this manager's cache and requests a fresh ad, so each cached native
            // ad fills a template at most once.
            loadNativeAd(act);
            return;
        } else {
            SecondAdManager secondAdManager = SecondAdManager.getInstance();
            if (secondAdManager.nativeAd == null) {
                secondAdManager.loadNativeAd(act);
            }
            if (SecondAdManager.getInstance().nativeAd != null) {
                _template.setVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(secondAdManager.nativeAd);
                _client_container.setVisibility(View.GONE);
                secondAdManager.loadNativeAd(act);
                return;
            } else {
                ThirdAdManager thirdAdManager = ThirdAdManager.getInstance();
                if (thirdAdManager.nativeAd == null) {
                    // The template stays hidden while the third manager loads; it is shown again
                    // below only if an ad is already cached.
                    _template.setVisibility(View.GONE);
                    thirdAdManager.loadNativeAd(act);
                }
                if (thirdAdManager.nativeAd != null) {
                    _template.setVisibility(View.VISIBLE);
                    templateView.setVisibility(View.VISIBLE);
                    templateView.setNativeAd(thirdAdManager.nativeAd);
                    _client_container.setVisibility(View.GONE);
                    thirdAdManager.loadNativeAd(act);
                    return;
                } else {
                    _template.setVisibility(View.GONE);
                    _client_container.setVisibility(View.VISIBLE);
                    templateView.setVisibility(View.GONE);

                    SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("qureka_enable", false)) {
                        LayoutInflater inflater = LayoutInflater.from(act);
                        final View item = inflater.inflate(R.layout.ad_qureka_native, null);
                        _client_container.addView(item);
                        ImageView gamebanner = item.findViewById(R.id.gamebanner);
                        Random rand = new Random();
                        RequestManager requestManager = Glide.with(act);
                        int[] gameBanners = thirdAdManager.gameBanners;
                        // Picks a uniform index from 0 to length − 1; for example, with 4 entries,
                        // nextInt(4) gives 0, 1, 2 or 3.
                        requestManager.load(gameBanners[rand.nextInt(gameBanners.length)]).into(gamebanner);
                        gamebanner.setOnClickListener(new QurekaClickListener(thirdAdManager, act));
                    }
                }
            }
        }
    }
}
