package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

import c.p.r;

import com.test.app.ads.AppOpenManager;

import d.f.b.a.a.l;
import d.f.b.a.a.m;
import d.f.b.a.c.k;
import d.f.b.a.f.a.aq;
import d.f.b.a.f.a.ar;
import d.f.b.a.f.a.cr;
import d.f.b.a.f.a.m50;
import d.f.b.a.f.a.nt;
import d.f.b.a.f.a.ot;
import d.f.b.a.f.a.q80;
import d.f.b.a.f.a.rp;
import d.f.b.a.f.a.tr;
import d.f.b.a.f.a.uq;
import d.f.b.a.f.a.yt;
import d.f.b.a.f.a.zt;

/**
 * Second source in the chain. Each path here is gated by its own "_second" enable flag in
 * ADS_PREFS, which defaults to false, so nothing loads unless the flag is set.
 */
public class SecondAdManager {
    public static SecondAdManager instance;
    public AdCallback callback;
    public d.f.b.a.a.a0.a interstitialAd;
    public d.f.b.a.a.c0.b_2 nativeAd;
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
     * Works the same way as AdManager.loadNativeAd. The difference is that it returns before
     * touching nativeLoading or nativeAd when "adm_native_enable_second" is false, so both keep
     * their earlier values.
     */
    public void loadNativeAd(Activity act) {
        if (act == null || !isNetworkAvailable(act)) return;
        if (nativeLoading) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!sharedPreferences.getBoolean("adm_native_enable_second", false)) {
            return;
        }
        nativeLoading = true;
        nativeAd = null;
        String nativeID = sharedPreferences.getString("adm_native_id_second", "");
        k.l(act, "context cannot be null");
        ar adClient = cr.a.c;
        m50 adapterCreator = new m50();
        tr loaderBuilder = (tr) new uq(adClient, act, nativeID, adapterCreator).d(act, false);
        d.f.b.a.a.c0.b_2.c_2 loadedListener = new d.f.b.a.a.c0.b_2.c_2() {
            @Override
            public void a(d.f.b.a.a.c0.b_2 ad) {
                nativeAd = ad;
                nativeLoading = false;
            }
        };
        try {
            loaderBuilder.d4(new q80(loadedListener));
        } catch (RemoteException e) {
            k.Q3("Failed to add google native ad listener", e);
        }
        d.f.b.a.a.c_2 failureListener = new d.f.b.a.a.c_2() {
            @Override
            public void c(m loadAdError) {
                nativeAd = null;
                nativeLoading = false;
            }
        };
        try {
            loaderBuilder.e1(new rp(failureListener));
        } catch (RemoteException e) {
            k.Q3("Failed to set AdListener.", e);
        }
        d.f.b.a.a.e_2 adLoader;
        try {
            adLoader = new d.f.b.a.a.e_2(act, loaderBuilder.b(), aq.a);
        } catch (RemoteException e) {
            k.F3("Failed to build AdLoader.", e);
            // Fall back to a loader that does nothing
            adLoader = new d.f.b.a.a.e_2(act, new yt(new zt()), aq.a);
        }
        nt requestBuilder = new nt();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        ot requestData = new ot(requestBuilder);
        try {
            adLoader.c.b0(adLoader.a.a(adLoader.b, requestData));
        } catch (RemoteException e) {
            k.F3("Failed to load ad.", e);
        }
    }

    /**
     * AdManager hands off here when it has nothing ready. A null activity returns without calling
     * the callback.
     */
    public void showInterstitial(Activity act, AdCallback callback) {
        this.callback = callback;
        if (act == null) {
            return;
        }
        SharedPreferences sharedPreferences = act.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // When the second source is disabled, the caller is resumed here and ThirdAdManager is
        // never asked. The third source is reached only through an enabled second source.
        if (!sharedPreferences.getBoolean("adm_interstitial_enable_second", false)) {
            if (callback != null) {
                callback.onAdDismissed();
            }
            return;
        }
        // While a load is in flight or offline, the request moves on to ThirdAdManager.
        if (interstitialLoading || !isNetworkAvailable(act)) {
            ThirdAdManager.getInstance().showInterstitial(act, callback);
            return;
        }
        // With nothing cached, a non-null callback goes to ThirdAdManager now, and a load starts
        // for the next call.
        if (interstitialAd == null) {
            if (callback != null) {
                ThirdAdManager.getInstance().showInterstitial(act, callback);
            }
            interstitialLoading = true;
            String adunit = sharedPreferences.getString("adm_interstitial_id_second", "");
            d.f.b.a.a.f_2.a adr = new d.f.b.a.a.f_2.a();
            d.f.b.a.a.a0.a.a(act, adunit, new d.f.b.a.a.f_2(adr), new d.f.b.a.a.a0.b_2() {
                @Override
                public void a(m loadAdError) {
                    interstitialLoading = false;
                    interstitialAd = null;
                }

                @Override
                public void b(Object loadedAd) {
                    d.f.b.a.a.a0.a ad = (d.f.b.a.a.a0.a) loadedAd;
                    interstitialLoading = false;
                    interstitialAd = ad;
                }
            });
        } else {
            if (act.isFinishing())
                return;
            interstitialAd.b(new l() {
                @Override
                public void a() {
                    AppOpenManager.isShowingAd = false;
                    interstitialAd = null;
                    if (SecondAdManager.this.callback != null) SecondAdManager.this.callback.onAdDismissed();
                    // Preloads the next ad. The null callback also clears this.callback.
                    SecondAdManager.this.showInterstitial(act, null);
                }

                @Override
                public void b(d.f.b.a.a.a adError) {
                    AppOpenManager.isShowingAd = false;
                }
            });
            if (r.c_4.i.b.compareTo(c.p.e_2.b_2.STARTED) >= 0) {
                AppOpenManager.isShowingAd = true;
                interstitialAd.d(act);
            } else {
                // callback is the same object as this.callback, which was assigned on entry.
                if (callback != null) callback.onAdDismissed();
            }
        }
    }
}
