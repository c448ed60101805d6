/*
 * Follows a first launch from the policy screen through the guide to the main screen, and checks
 * the policy dialog and the policy link. startApp returns the activity the app lands on, and next
 * follows the activity the current one starts. The flags stored on the way, apply_policy and
 * guild_app_1, are what send a second startApp straight to the main screen.
 */
package com.iphonelauncher.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.custom.ViewPolicy;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.guild.card.GuideIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestBase {

    @Test
    public void freshStartGoesThroughPolicyAndGuideToMain() throws Exception {
        Activity screen = startApp();
        assertEquals(ActivityPolicy.class, screen.getClass());
        assertFalse("with the config server down no ad config is stored", adPrefs().contains("adm_native"));
        ActivityPolicy policy = (ActivityPolicy) screen;
        policy.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(View.VISIBLE, policy.policyDialog.getVisibility());
        // Opening the dialog also stores a positive screen width.
        assertTrue(prefs().getInt("screen_width", 0) > 0);

        policy.policyDialog.agreeButton.performClick();
        // The agree button does nothing until the box is ticked.
        assertFalse("agree without the box ticked stays", policy.isFinishing());
        policy.policyDialog.checkBox.setChecked(true);
        policy.policyDialog.agreeButton.performClick();
        assertTrue(prefs().getBoolean("apply_policy", false));
        ActivityGuild guide = (ActivityGuild) next(policy);

        // Clicking the guide indicator clears guild_app_1 and moves on to the main screen.
        findOne(guide.contentView, GuideIndicator.class).performClick();
        assertFalse(prefs().getBoolean("guild_app_1", true));
        assertEquals(MainActivity.class, next(guide).getClass());

        assertEquals(MainActivity.class, startApp().getClass());
    }

    @Test
    public void closedPolicyDialogFadesOutAndOpensAgain() throws Exception {
        ActivityPolicy policy = (ActivityPolicy) startApp();
        ViewPolicy dialog = policy.policyDialog;
        policy.findViewById(R.id.tv_ok).performClick();
        dialog.checkBox.setChecked(true);
        dialog.closeButton.performClick();
        idle();
        assertEquals(View.GONE, dialog.getVisibility());
        policy.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Reopening resets the checkbox, even though it was ticked before the dialog closed.
        assertFalse("the box starts unticked again", dialog.checkBox.isChecked());
    }

    @Test
    public void policyLinkOpensBrowserOrSaysThereIsNone() throws Exception {
        ActivityPolicy policy = (ActivityPolicy) startApp();
        policy.policyText.performClick();
        Intent browser = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNull(ShadowToast.getLatestToast());

        // With activity checking on, Robolectric throws when no activity resolves the intent, and
        // the page answers with the no-browser toast.
        shadowOf(policy.getApplication()).checkActivities(true);
        policy.policyText.performClick();
        assertEquals(policy.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
    }
}
