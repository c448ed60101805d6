/*
 * Listens for load failure of the second-unit banner that AdManager.loadBanner installs as its
 * fallback. When that banner fails, the container's content is replaced with a standard-size
 * banner for the third unit. This happens only when the network is available and
 * "adm_banner_enable_third" is set in ADS_PREFS. Failures of the third banner go to
 * ThirdBannerAdListener.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {

        /**
         * The activity supplies both the preferences and the context for the new AdView.
         */
        public final Activity activity;
        public final ViewGroup container;

          public BannerAdListener(SecondAdManager main, Activity act, ViewGroup container) {
              this.activity = act;
              this.container = container;
        }

        // On failure of the second banner, fall back to the third banner unit
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            ThirdAdManager thirdAdManager = ThirdAdManager.getInstance();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
            if (thirdAdManager.isNetworkAvailable(activity) && container != null
                    && sharedPreferences.getBoolean("adm_banner_enable_third", false)) {
                String bannerid = sharedPreferences.getString("adm_banner_id_third", "");
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(bannerid);
                adView.loadAd(new AdRequest.Builder().build());
                adView.setAdListener(new ThirdBannerAdListener(thirdAdManager));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Removing all views drops the failed second banner, so the third banner is the
                // container's only child.
                container.removeAllViews();
                container.addView(adView, params);
            }
        }
    }
