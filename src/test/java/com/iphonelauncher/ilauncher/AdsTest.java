/*
 * Drives the app's ad waterfall end to end under Robolectric, with a loopback config server
 * feeding the splash. Each test builds a config with config(), serves it through startWith() so
 * the splash reads it at launch, and then checks what the app stored, which ad source filled each
 * slot and whether gated rows still open their screen. Every ad unit fails or loads according to
 * its id in that config, so a slot's text shows which source won.
 */
package com.iphonelauncher.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.test.app.ads.AppOpenManager;
import com.test.app.ads.TemplateView;
import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.lockscreen.ActivityLockScreen;
import com.test.app.ui.main.MainActivity;
import com.test.app.ui.notification.ActivityNotification;
import com.test.app.ui.splash.ActivitySplash;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import adconfig.ConfigServer;
import app.ads.AdManager;
import app.ads.SecondAdManager;
import app.ads.ThirdAdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {
    private ConfigServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * A config whose first and second units are empty (they fail) and whose third ones load.
     */
    private JSONObject config() throws Exception {
        // Only the interstitial and app-open first-source ids are non-empty. The empty native and
        // banner ids make those first sources fail. Interstitials gate the next button and back
        // press, with no click gap.
        JSONObject config = new JSONObject()
                .put("interstitial_enable_splash", false).put("app_open_enable_splash", false)
                .put("native_id", "").put("banner_id", "").put("interstitial_id", "inter-1").put("app_open", "open-1")
                .put("interstitial_enable_next_button", true).put("interstitial_enable_main_activity", false)
                .put("interstitial_click_gap", 0).put("inters_click_initial_val", 0)
                .put("interstitial_enable_back_press", true).put("interstitial_backpress_click_module", 3)
                .put("interstitial_backpress_click_initial_val", 1)
                .put("qureka_enable", true).put("qureka_url", "https://games.example/play");
        // Every kind gets an enabled second source with an empty id, and an enabled third source
        // with id "<kind>-3". For banner, that gives "adm_banner_id_third" = "banner-3".
        for (String kind : new String[]{"banner", "native", "interstitial"}) {
            config.put("adm_" + kind + "_enable_second", true).put("adm_" + kind + "_id_second", "")
                    .put("adm_" + kind + "_enable_third", true).put("adm_" + kind + "_id_third", kind + "-3");
        }
        return config;
    }

    private Activity startWith(JSONObject config) throws Exception {
        server = new ConfigServer(config.toString());
        // Written before startApp, because the splash reads config_url at launch. It replaces the
        // closed-port URL that AppTestBase sets.
        adPrefs().edit().putString("config_url", server.url()).commit();
        onboarded();
        return startApp();
    }

    @Test
    public void configIsStoredAndEachWaterfallEndsAtTheThirdSource() throws Exception {
        MainActivity main = (MainActivity) startWith(config());
        assertEquals("inter-1", adPrefs().getString("adm_interstitial", ""));
        // The config sends a click gap of 0 and a back-press module of 3. The app is expected to
        // store a gap of 1 and a back-press gap of 3.
        assertEquals(1L, adPrefs().getLong("interstitial_click_gap", 0));
        assertEquals(3L, adPrefs().getLong("interstitial_backpress_click_gap", 0));
        assertTrue(adPrefs().getBoolean("adm_banner_enable_third", false));
        assertEquals("native-3", adPrefs().getString("adm_native_id_third", ""));
        assertEquals("https://games.example/play", AdManager.getInstance().qurekaUrl);

        // The first native slot gets the third source's ad; by the second nothing is left but qureka.
        ArrayList<TemplateView> templates = findAll(main.settingView, TemplateView.class);
        // The first source is empty, the second has an empty id and fails, so the third one's
        // "native-3" ad fills the slot. Nothing remains for the second template, so it is hidden.
        assertEquals("Ad · native-3", templates.get(0).headlineView.getText().toString());
        assertEquals(View.GONE, templates.get(1).getVisibility());

        // A gated row waits for the interstitial, then runs.
        tapRow(main.settingView, R.string.lock_screen);
        // Running the looper lets the interstitial show and close, so the row's own start of the
        // lock screen is queued by the time it is read.
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLockScreen.class.getName(), opened.getComponent().getClassName());
        // Once the ad closes, the app-open guard must be clear, or a later app-open ad would be
        // held back.
        assertFalse(AppOpenManager.isShowingAd);

        ActivityNotification page = (ActivityNotification) follow(new Intent(context, ActivityNotification.class));
        // The banner loads on the app's threads; 200 ms of looper runs give it time to be
        // attached.
        idleFor(200);
        ViewGroup banner = page.findViewById(R.id.adBanner);
        TextView shown = (TextView) ((AdView) banner.getChildAt(0)).getChildAt(0);
        assertEquals("Ad · banner-3", shown.getText().toString());
    }

    /**
     * An interstitial that was shown once already, so showing it again fails.
     */
    private static InterstitialAd shownAd(Activity act) {
        // A one-slot array, because the anonymous callback can only write to an effectively final
        // holder.
        InterstitialAd[] loaded = new InterstitialAd[1];
        InterstitialAd.load(act, "shown-1", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded[0] = ad;
            }
        });
        // The load callback arrives through the main looper. Without this idle, loaded[0] would
        // still be null when shown.
        idle();
        loaded[0].show(act);
        idle();
        return loaded[0];
    }

    @Test
    public void aCachedAdThatFailsToShowIsDroppedAndTheRowStillRuns() throws Exception {
        MainActivity main = (MainActivity) startWith(config());
        AdManager first = AdManager.getInstance();
        SecondAdManager second = SecondAdManager.getInstance();
        ThirdAdManager third = ThirdAdManager.getInstance();
        for (int source = 1; source <= 3; source++) {
            InterstitialAd shown = shownAd(main);
            // Exactly one manager holds the spent ad on each pass (source 1, then 2, then 3). The
            // other two are empty, so the app's show attempt reaches that source.
            first.interstitialAd = source == 1 ? shown : null;
            second.interstitialAd = source == 2 ? shown : null;
            third.interstitialAd = source == 3 ? shown : null;
            // The loading flags are cleared so no manager reports a load in progress, which could
            // make the row wait for that load instead of the failing show.
            first.interstitialLoading = second.interstitialLoading = third.interstitialLoading = false;
            tapRow(main.settingView, R.string.lock_screen);
            idle();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertNotNull("source " + source + " left the row waiting", opened);
            assertEquals(ActivityLockScreen.class.getName(), opened.getComponent().getClassName());
            // After the failed show, no manager may still cache the spent ad, whichever source
            // held it.
            assertNotSame(shown, first.interstitialAd);
            assertNotSame(shown, second.interstitialAd);
            assertNotSame(shown, third.interstitialAd);
            assertFalse(AppOpenManager.isShowingAd);
        }
    }

    @Test
    public void withNoNativeUnitTheSlotShowsTheQurekaArt() throws Exception {
        // With the third native id empty too, every native source fails and the slot falls back to
        // the qureka image.
        MainActivity main = (MainActivity) startWith(config().put("adm_native_id_third", ""));
        ImageView qureka = main.settingView.findViewById(R.id.gamebanner);
        // The image is only ready once its drawable is set and the layout has given it a height.
        waitFor(() -> qureka.getDrawable() != null && qureka.getHeight() > 0);
        assertTrue(qureka.isShown());
        qureka.performClick();
        // The click opens an intent whose data is qureka_url from the config.
        assertEquals("https://games.example/play", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void splashShowsItsAdAndRoutesOnce() throws Exception {
        // Runs once with the splash interstitial on and once with the splash app-open ad on. Each
        // pass gets a fresh config and server.
        for (String ad : new String[]{"interstitial_enable_splash", "app_open_enable_splash"}) {
            JSONObject config = config().put(ad, true);
            server = new ConfigServer(config.toString());
            adPrefs().edit().putString("config_url", server.url()).commit();
            // onboarded() is not called, so once the splash ad is done the start is expected to
            // route to the policy screen.
            ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            Intent next = AppStart.settle(splash, 15000);
            assertEquals(ActivityPolicy.class.getName(), next.getComponent().getClassName());
            // A further second of looper runs must start nothing more, so the splash routes only
            // once even after its ad callbacks finish.
            AppStart.settle(splash, 1000);
            assertNull(ad, shadowOf(splash).getNextStartedActivity());
            assertTrue(splash.isFinishing());
            // The splash bars are black: their icons stay light.
            assertEquals(0, splash.getWindow().getDecorView().getSystemUiVisibility()
                    & (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            // Stopped here because the next pass replaces the server field with a new server.
            server.stop();
        }
    }
}
