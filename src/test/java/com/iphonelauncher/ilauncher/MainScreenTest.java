/*
 * Checks the main settings screen: where each row leads, how the app-list screens stack over it
 * and close on back, and the dialogs, permission request and ad around startup. tap clicks a row
 * by its string id and returns the intent the activity started. target reduces that intent to one
 * comparable string.
 */
package com.iphonelauncher.ilauncher;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.layout.ActivityChangeLayout;
import com.test.app.ui.lockscreen.ActivityLockScreen;
import com.test.app.ui.main.MainActivity;
import com.test.app.ui.notification.ActivityNotification;
import com.test.app.ui.premium.ActivityGoPremium;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.main.listener.HiddenAppsView;
import app.ui.apps.AppListLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private Intent tap(MainActivity main, int row) {
        tapRow(main.settingView, row);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Explicit intents compare by class name; implicit ones, such as chooser or view intents,
        // compare by action.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsPageOrIntent() throws Exception {
        MainActivity main = startMain();
        assertEquals(ActivityChangeLayout.class.getName(), target(tap(main, R.string.layout)));
        assertEquals(Intent.ACTION_CHOOSER, target(tap(main, R.string.wallpapers)));
        assertEquals(ActivityLockScreen.class.getName(), target(tap(main, R.string.lock_screen)));
        assertEquals(ActivityNotification.class.getName(), target(tap(main, R.string.notification_setting)));
        assertEquals(ActivityControlCenter.class.getName(), target(tap(main, R.string.control_center)));
        assertEquals(ActivityGoPremium.class.getName(), target(tap(main, R.string.go_premium)));
        assertEquals(Settings.ACTION_HOME_SETTINGS, target(tap(main, R.string.make_default)));
        // The rating row is checked by its data URI, built from this app's package name.
        assertEquals("market://details?id=" + context.getPackageName(), tap(main, R.string.rate_star).getDataString());
        assertEquals(Intent.ACTION_VIEW, target(tap(main, R.string.how_to_use)));
        assertEquals(Intent.ACTION_VIEW, target(tap(main, R.string.policy)));
        // Each of these four rows is expected to open a plain view intent.
        for (int social : new int[]{R.string.download_other_app, R.string.tiw, R.string.face, R.string.insta}) {
            assertEquals(Intent.ACTION_VIEW, target(tap(main, social)));
        }
    }

    @Test
    public void appScreensOpenOverSettingsAndBackClosesThemThenAsksToExit() throws Exception {
        // Three installed apps give both list screens a known count of 3.
        installApps("Maps", "Camera", "Notes");
        MainActivity main = startMain();
        // Clears Robolectric's record of dialogs shown during startup, such as the
        // default-launcher offer.
        ShadowDialog.reset();
        tapRow(main.settingView, R.string.change_label);
        // The app list loads asynchronously, so the test waits for it before reading the adapter.
        waitFor(() -> main.allApps != null);
        AppListLayout labels = main.appListLayout;
        assertTrue(main.container.indexOfChild(labels) != -1);
        assertEquals(3, labels.adapter.getItemCount());

        tapRow(main.settingView, R.string.hidden_apps);
        HiddenAppsView hidden = main.hiddenAppsView;
        assertEquals(3, hidden.allApps.size());
        // Back closes screens in the reverse order of opening: hidden apps first, then labels;
        // only the third back asks to exit.
        main.onBackPressed();
        assertEquals(-1, main.container.indexOfChild(hidden));
        main.onBackPressed();
        assertEquals(-1, main.container.indexOfChild(labels));

        main.onBackPressed();
        AlertDialog exit = latestAlert();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void defaultLauncherDialogOpensHomeSettings() throws Exception {
        MainActivity main = startMain();
        AlertDialog offer = latestAlert();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the offer is expected to record request code 10 along with starting home
        // settings.
        assertEquals(10, main.requestCode);
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(!offer.isShowing());
    }

    @Test
    public void badgeSwitchWaitsForNotificationAccess() throws Exception {
        MainActivity main = startMain();
        View badges = main.settingView.findViewById(R.string.notification_badges);
        badges.performClick();
        Intent access = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, access.getAction());
        // The app's listener component is listed as enabled before the result returns, so the
        // access check passes and the switch turns on.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, com.test.app.service.MyServiceNotification.class).flattenToString());
        shadowOf(main).receiveResult(access, android.app.Activity.RESULT_OK, null);
        idle();
        assertTrue(prefs().getBoolean("ena_notification_badges", false));
    }

    @Test
    public void interstitialShowsBehindItsDialogWhereEnabled() throws Exception {
        // The main-screen interstitial is enabled and given an ad unit id in the ad preferences
        // before the activity starts.
        adPrefs().edit().putBoolean("interstitial_enable_main_activity", true).putString("adm_interstitial", "inter-1").commit();
        startMain();
        android.app.Dialog showing = ShadowDialog.getLatestDialog();
        assertTrue(showing.isShowing());
        // After one second the dialog in front of the ad has closed, and no app-open ad is marked
        // as showing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(!showing.isShowing());
        assertTrue(!com.test.app.ads.AppOpenManager.isShowingAd);
    }
}
