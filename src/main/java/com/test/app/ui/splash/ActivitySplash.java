/*
 * Runs the launch screen: it draws the splash layout, starts the mobile ads SDK, fetches a remote
 * JSON ad configuration on a background thread, then decides where to go. AdConfigTask reads the
 * body in doInBackground and, back on the main thread, copies ad unit ids and switches into
 * preferences through prefsHelper, seeds counters on AdManager and starts native loads on three
 * managers. It then loads an interstitial or app-open ad with a listener, or calls routeNext,
 * which picks ActivityPolicy, ActivityGuild or MainActivity from stored flags. Back presses are
 * ignored throughout.
 */
package com.test.app.ui.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.iphonelauncher.ilauncher.R;
import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.SecondAdManager;
import app.ads.ThirdAdManager;
import com.test.app.control.splash.AppOpenListener;
import com.test.app.control.splash.InterstitialListener;
import com.test.app.control.splash.InterstitialLoadListener;
import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {
    public static final String TAG = ActivitySplash.class.getSimpleName();
    /**
     * Supplies the config URL, the preference editor and the interstitial id; it is built in
     * onCreate before the task starts because doInBackground reads it.
     */
    public AdConfig prefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.BLACK);
        // The layout flags let the content draw behind the status and navigation bars. The bars
        // themselves are painted black, so their icons stay light.
        int r = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(r);
        window.setNavigationBarColor(Color.BLACK);

        setContentView(R.layout.activity_slplash);

        // initialize the mobile ads SDK once
        MobileAds.initialize(this);
        // Drops the static manager instances left by any earlier run in this process before any of
        // them is used below.
        AdManager.instance = null;
        SecondAdManager.instance = null;
        ThirdAdManager.instance = null;
        prefsHelper = new AdConfig(this);
        new AdConfigTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class AdConfigTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // result stays null on any IOException, including a malformed URL, and onPostExecute
            // then routes on without ads.
            String result = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(prefsHelper.getConfigUrl());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // For HTTP error statuses getInputStream throws an IOException, so those also end
                // with a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) return null;
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so one is added back after each line.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                result = buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "IO Exception", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream", e);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The request can outlast the screen; if the activity is finishing or destroyed,
            // nothing is parsed and no next screen is started.
            if (isDestroyed() || isFinishing()){
                return;
            }

            Log.d(TAG, "onPostExecute: " + s);
            if (null != s) {
                try {
                    // Expects an object with a data object whose additionalDetails value is itself
                    // a JSON string, parsed a second time. Any missing key or wrong type throws
                    // JSONException and skips the rest of this block.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String additionalDetails = dataJson.getString("additionalDetails");
                    JSONObject detailsJson = new JSONObject(additionalDetails);

                    boolean enableFullAd = detailsJson.getBoolean("interstitial_enable_splash");
                    boolean enableAppopen = detailsJson.getBoolean("app_open_enable_splash");

                    String admNative = detailsJson.getString("native_id");
                    // Each value is committed as soon as it is read, so when a later key is
                    // missing the keys written before it stay saved while the rest keep their old
                    // values.
                    prefsHelper.editor.putString("adm_native", admNative).commit();
                    String bannerId = detailsJson.getString("banner_id");
                    prefsHelper.editor.putString("adm_bannerid", bannerId).commit();
                    String interstitialAd = detailsJson.getString("interstitial_id");
                    prefsHelper.editor.putString("adm_interstitial", interstitialAd).commit();
                    String appOpenAd = detailsJson.getString("app_open");
                    prefsHelper.editor.putString("adm_app_open", appOpenAd).commit();

                    boolean interstitial_enable_next_button = detailsJson.getBoolean("interstitial_enable_next_button");
                    prefsHelper.editor.putBoolean("interstitial_enable_next_button", interstitial_enable_next_button).commit();

                    boolean interstitial_enable_main_activity = detailsJson.getBoolean("interstitial_enable_main_activity");
                    prefsHelper.editor.putBoolean("interstitial_enable_main_activity", interstitial_enable_main_activity).commit();

                    long interstitial_click_gap = detailsJson.getLong("interstitial_click_gap");
                    // A zero gap is stored as 1 and any other value as is: 0 becomes 1, 3 stays 3.
                    if (interstitial_click_gap == 0L){
                        prefsHelper.editor.putLong("interstitial_click_gap", 1L).commit();
                    } else {
                        prefsHelper.editor.putLong("interstitial_click_gap", interstitial_click_gap).commit();
                    }
                    long inters_click_initial_val = detailsJson.getLong("inters_click_initial_val");
                    // The initial value goes to a field on the AdManager instance, not to
                    // preferences.
                    AdManager.getInstance().lastInterstitialLoad = inters_click_initial_val;

                    boolean interstitial_enable_back_press = detailsJson.getBoolean("interstitial_enable_back_press");
                    prefsHelper.editor.putBoolean("interstitial_enable_back_press", interstitial_enable_back_press).commit();

                    // Read from the JSON key ending in click_module but saved under
                    // interstitial_backpress_click_gap, with the same zero-to-1 rule.
                    long interstitial_backpress_click_gap = detailsJson.getLong("interstitial_backpress_click_module");
                    if (interstitial_backpress_click_gap == 0L){
                        prefsHelper.editor.putLong("interstitial_backpress_click_gap", 1L).commit();
                    } else {
                        prefsHelper.editor.putLong("interstitial_backpress_click_gap", interstitial_backpress_click_gap).commit();
                    }
                    long interstitial_backpress_click_initial_val = detailsJson.getLong("interstitial_backpress_click_initial_val");
                    AdManager.getInstance().lastNativeLoad = interstitial_backpress_click_initial_val;

                    // The second and third banner, native and interstitial switches and ids are
                    // copied under the same key names they have in the JSON.
                    boolean enableSecondBanner = detailsJson.getBoolean("adm_banner_enable_second");
                    prefsHelper.editor.putBoolean("adm_banner_enable_second", enableSecondBanner).commit();
                    String admBanner2 = detailsJson.getString("adm_banner_id_second");
                    prefsHelper.editor.putString("adm_banner_id_second", admBanner2).commit();
                    boolean enableThirdBanner = detailsJson.getBoolean("adm_banner_enable_third");
                    prefsHelper.editor.putBoolean("adm_banner_enable_third", enableThirdBanner).commit();
                    String admBanner3 = detailsJson.getString("adm_banner_id_third");
                    prefsHelper.editor.putString("adm_banner_id_third", admBanner3).commit();

                    boolean enableSecondNative = detailsJson.getBoolean("adm_native_enable_second");
                    prefsHelper.editor.putBoolean("adm_native_enable_second", enableSecondNative).commit();
                    String admNative2 = detailsJson.getString("adm_native_id_second");
                    prefsHelper.editor.putString("adm_native_id_second", admNative2).commit();
                    boolean enableThirdNative = detailsJson.getBoolean("adm_native_enable_third");
                    prefsHelper.editor.putBoolean("adm_native_enable_third", enableThirdNative).commit();
                    String admNative3 = detailsJson.getString("adm_native_id_third");
                    prefsHelper.editor.putString("adm_native_id_third", admNative3).commit();

                    boolean enableSecondInterstitial = detailsJson.getBoolean("adm_interstitial_enable_second");
                    prefsHelper.editor.putBoolean("adm_interstitial_enable_second", enableSecondInterstitial).commit();
                    String admInterstitial2 = detailsJson.getString("adm_interstitial_id_second");
                    prefsHelper.editor.putString("adm_interstitial_id_second", admInterstitial2).commit();
                    boolean enableThirdInterstitial = detailsJson.getBoolean("adm_interstitial_enable_third");
                    prefsHelper.editor.putBoolean("adm_interstitial_enable_third", enableThirdInterstitial).commit();
                    String admInterstitial3 = detailsJson.getString("adm_interstitial_id_third");
                    prefsHelper.editor.putString("adm_interstitial_id_third", admInterstitial3).commit();

                    boolean quurekaEnable = detailsJson.getBoolean("qureka_enable");
                    prefsHelper.editor.putBoolean("qureka_enable", quurekaEnable).commit();
                    String qurekaUrl = detailsJson.getString("qureka_url");
                    // The URL is held only in memory on AdManager; its enable flag goes to
                    // preferences.
                    AdManager.getInstance().qurekaUrl = qurekaUrl;

                    // Native loads start on all three managers before the choice of full-screen ad
                    // below.
                    AdManager.getInstance().loadNativeAd(ActivitySplash.this);
                    SecondAdManager.getInstance().loadNativeAd(ActivitySplash.this);
                    ThirdAdManager.getInstance().loadNativeAd(ActivitySplash.this);

                    // Inside the task, this is the AdConfigTask itself, not the activity, so the
                    // listener receives the task.
                    AdManager.getInstance().showInterstitial(ActivitySplash.this, new InterstitialListener(this));
                    // At most one full-screen ad is loaded: the interstitial when the network is
                    // up and its splash switch is on, else the app-open ad under the same network
                    // check, else routeNext. With the interstitial switch on but no network, both
                    // checks fail and routeNext runs. Every branch returns, so the routeNext at
                    // the end runs only when the body was null or parsing threw.
                    if (AdManager.getInstance().isNetworkAvailable(ActivitySplash.this) && enableFullAd) {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = builder.build();
                        InterstitialAd.load(ActivitySplash.this, prefsHelper.getInterstitialId(), adRequest, new InterstitialLoadListener(ActivitySplash.this));
                        return;
                    }else if (AdManager.getInstance().isNetworkAvailable(ActivitySplash.this) && enableAppopen){
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = builder.build();
                        // The app-open id is read back from the adm_app_open key saved above, with
                        // an empty default, and the ad is requested for portrait.
                        AppOpenAd.load(ActivitySplash.this,prefsHelper.prefs.getString("adm_app_open", ""),adRequest,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,new AppOpenListener(ActivitySplash.this));
                        return;
                    } else {
                        routeNext(ActivitySplash.this);
                        return;
                    }

                } catch (JSONException e) {
                    // A parse error is only logged; control falls through to routeNext so the user
                    // still moves on.
                    Log.d(TAG, "onPostExecute: error: " + e.getMessage());
                }
            }
            routeNext(ActivitySplash.this);
        }
    }

    /**
     * Checks run in order and the first match wins; every branch finishes the splash so back
     * cannot return to it. apply_policy defaults to false, so a fresh install goes to
     * ActivityPolicy first; guild_app_1 defaults to true, so ActivityGuild comes next while it is
     * unset or true. The last two branches both start MainActivity, so the pay flag in
     * preferences_rm does not change the target.
     */
    public static void routeNext(ActivitySplash currentActivity) {
        if (!currentActivity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("apply_policy", false)) {
            Intent intent = new Intent(currentActivity, ActivityPolicy.class);
            currentActivity.startActivity(intent);
            currentActivity.finish();
        } else if (currentActivity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("guild_app_1", true)) {
            currentActivity.startActivity(new Intent(currentActivity, ActivityGuild.class));
            currentActivity.finish();
        } else if (currentActivity.getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).getBoolean("pay", true)) {
            currentActivity.startActivity(new Intent(currentActivity, MainActivity.class));
            currentActivity.finish();
        } else {
            Intent intent = new Intent(currentActivity, MainActivity.class);
            currentActivity.startActivity(intent);
            currentActivity.finish();
        }
    }

    /**
     * Left empty without calling super, so back does nothing while the config loads and ads are
     * decided.
     */
    @Override
    public void onBackPressed() {

    }
}
