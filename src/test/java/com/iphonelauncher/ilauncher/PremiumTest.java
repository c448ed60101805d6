/*
 * Checks the premium page: offer loading, the timed close button, the animation following the
 * activity lifecycle, purchase results, and bar colours for each theme. BillingClient posts its
 * offer and purchase answers on the main looper, so each step idles before asserting. The client
 * answers unpaid unless setPaidForTest(true) is called. That static flag is reset after every test
 * so it cannot carry into the next one.
 */
package com.iphonelauncher.ilauncher;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.test.app.control.premium.GoPremiumView;
import com.test.app.ui.main.MainActivity;
import com.test.app.ui.premium.ActivityGoPremium;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import billing.BillingClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PremiumTest extends AppTestBase {

    @After
    public void unpaid() {
        BillingClient.setPaidForTest(false);
    }

    private ActivityController<ActivityGoPremium> openPremium() throws Exception {
        MainActivity main = startMain();
        tapRow(main.settingView, R.string.go_premium);
        // The page is built from the intent the main screen started, so the controller can step
        // its lifecycle one stage at a time.
        return Robolectric.buildActivity(ActivityGoPremium.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offerShowsAfterLoadingAndBuyingLeavesTheUserUnpaid() throws Exception {
        ActivityController<ActivityGoPremium> controller = openPremium().create().start().resume();
        ActivityGoPremium premium = controller.get();
        GoPremiumView view = premium.premiumView;
        assertTrue(view.active);
        // The view is already active and animating before the window becomes visible.
        assertTrue(view.animationView.animator.isStarted());
        controller.visible();
        idle();
        // Idling runs the posted offer, which dismisses the loading dialog and puts the $2.99
        // price on the button.
        assertTrue(shadowOf(premium.loadingDialog).hasBeenDismissed());
        assertTrue(view.buyButton.getText().toString().contains("$2.99"));

        // After 2500 ms the close button shows and the view is no longer active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, view.closeButton.getVisibility());
        assertFalse(view.active);

        // Pausing stops the animator; resuming restarts it and makes the view active again.
        controller.pause();
        assertFalse(view.animationView.animator.isStarted());
        controller.resume();
        assertTrue(view.active);
        assertTrue(view.animationView.animator.isStarted());

        view.buyButton.performClick();
        idle();
        assertEquals(premium.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        // Because the default is true, this passes whether pay is stored as true or absent; the
        // paid test reads the same way and requires false.
        assertTrue(premium.getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).getBoolean("pay", true));
    }

    @Test
    public void aPaidAnswerClearsThePayFlag() throws Exception {
        BillingClient.setPaidForTest(true);
        ActivityGoPremium premium = openPremium().setup().get();
        idle();
        premium.premiumView.buyButton.performClick();
        idle();
        assertEquals(premium.getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        assertFalse(premium.getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).getBoolean("pay", true));
    }

    @Test
    public void barIconsFollowTheTheme() throws Exception {
        int lightBars = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        ActivityGoPremium premium = openPremium().setup().get();
        // With no light_theme stored, the page shows a white status bar, and both light-bar flags
        // give dark bar icons.
        assertEquals(Color.WHITE, premium.getWindow().getStatusBarColor());
        assertEquals(lightBars, premium.getWindow().getDecorView().getSystemUiVisibility() & lightBars);

        prefs().edit().putBoolean("light_theme", false).commit();
        premium = openPremium().setup().get();
        assertEquals(Color.BLACK, premium.getWindow().getStatusBarColor());
        // With light_theme false, the status bar turns black and both light-bar flags are cleared.
        assertEquals(0, premium.getWindow().getDecorView().getSystemUiVisibility() & lightBars);
    }
}
