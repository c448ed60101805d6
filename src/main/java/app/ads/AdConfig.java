package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings in ADS_PREFS, written by the splash from the fetched config.
 */
public class AdConfig {
    public static final String DEFAULT_CONFIG_URL = "https://config.adserver.example/api/adsmanegement/11";
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public AdConfig(Context context) {
        prefs = context.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getInterstitialId() {
        return prefs.getString("adm_interstitial", "");
    }

    /**
     * Every gap-th gated action shows an interstitial. The splash never stores 0.
     */
    public long getClickGap() {
        return prefs.getLong("interstitial_click_gap", 1L);
    }

    /**
     * Where the splash fetches the ad config; a run can point it at another server.
     */
    public String getConfigUrl() {
        return prefs.getString("config_url", DEFAULT_CONFIG_URL);
    }
}
