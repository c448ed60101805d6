/*
 * Drives the lock-screen settings page through its switches and passcode keypad, then checks what
 * reaches shared preferences and the background service. Each test starts from openLockPage, which
 * opens the page from the main settings list and keeps its LockScreenView in a field. The typing
 * and inspection helpers read that field. Passcodes go in through type, which clicks keypad keys
 * by position and then lets the main looper run for 500 ms so results settle. Several tests also
 * connect the service, hand it the latest code with deliver, and act on the overlay panel it
 * shows.
 */
package com.iphonelauncher.ilauncher;

import android.content.Intent;
import android.view.View;

import com.launcher.app.ui.control.PasscodeKeypad;
import com.test.app.service.ServiceControl;
import com.test.app.views.panel.ControlPanel;
import com.test.app.ui.lockscreen.ActivityLockScreen;
import com.test.app.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;

import app.lock.ui.LockScreenView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends AppTestBase {
    /**
     * Set once per test by openLockPage; the single-argument type and padShown read it.
     */
    private LockScreenView view;

    @Before
    public void openLockPage() throws Exception {
        // Accessibility is granted before the main screen starts, and setup fails unless the
        // opened page reports itself enabled.
        grantAccessibility();
        MainActivity main = startMain();
        tapRow(main.settingView, R.string.lock_screen);
        // The cast fails setup if the lock-screen row started anything other than the lock-screen
        // activity.
        view = ((ActivityLockScreen) next(main)).lockScreenView;
        assertTrue(view.enabled);
    }

    private void type(String code) throws InterruptedException {
        type(view.passwordOverlay.keypad, code);
    }

    /**
     * Maps each character to a keypad child by position: '1' clicks index 0, '9' clicks index 8
     * and '0' clicks index 10, so index 9 is never clicked here.
     */
    private static void type(PasscodeKeypad keypad, String code) throws InterruptedException {
        for (char c : code.toCharArray()) {
            int digit = c - '0';
            keypad.keys.getChildAt(digit == 0 ? 10 : digit - 1).performClick();
        }
        // There is one wait after the whole code, not one per key, so the keypad's response to a
        // full entry finishes before the caller asserts.
        idleFor(500);
    }

    private String passcode() {
        // Reads an empty string when no passcode is stored, which is what the tests expect after
        // it is turned off.
        return prefs().getString("passcode", "");
    }

    private boolean padShown() {
        // The overlay counts as shown only while it is a child of the page's container.
        return view.container.indexOfChild(view.passwordOverlay) != -1;
    }

    @Test
    public void lockAndPasscodeOnOffAndChange() throws Exception {
        // Turning the lock on asks for no passcode; afterwards the last service code is expected
        // to be 5.
        view.lockToggle.performClick();
        assertTrue(prefs().getBoolean("ena_lock", false));
        assertEquals(5, lastServiceCode());

        view.passwordToggle.performClick();
        // A new passcode is typed twice, entry then confirmation, before it is stored and the pad
        // goes away.
        type("1234");
        type("1234");
        assertEquals("1234", passcode());
        assertEquals(8, lastServiceCode());
        assertFalse(padShown());

        view.changePasswordToggle.performClick();
        // Changing takes three entries: the current passcode, then the new one and its
        // confirmation.
        type("1234");
        type("5678");
        type("5678");
        assertEquals("5678", passcode());

        // Turning the passcode off asks for the current one, so only the right entry clears the
        // stored value.
        view.passwordToggle.performClick();
        type("1111");
        assertEquals("a wrong passcode clears nothing", "5678", passcode());
        type("5678");
        assertEquals("", passcode());
    }

    @Test
    public void theServiceLocksThePanelAsThePageSays() throws Exception {
        // The flag is committed before connecting so the service starts with its panel enabled.
        prefs().edit().putBoolean("ena_notification", true).commit();
        ServiceControl service = connectService();
        ControlPanel panel = service.overlay.notificationView;
        view.lockToggle.performClick();
        view.passwordToggle.performClick();
        type("1234");
        type("1234");
        assertEquals(8, deliver(service));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(windows(service).contains(panel));
        // A translation of 0 means the panel sits fully in view, opened by the screen going off
        // rather than by a pull.
        assertEquals(0f, panel.getTranslationY(), 0.01f);
        assertEquals(View.VISIBLE, panel.keypad.getVisibility());
        // Cancelling the keypad on the locked panel removes the whole panel from the windows.
        panel.keypad.cancelButton.performClick();
        idle();
        assertFalse(windows(service).contains(panel));

        view.changePasswordToggle.performClick();
        type("1234");
        type("5678");
        type("5678");
        // The changed passcode reaches the service only with this delivery, and the pull below
        // then refuses the old one.
        deliver(service);
        // Pulled by its handle past a fifth of the screen.
        swipe(service.overlay.touchView, 0, 0, 400);
        type(panel.keypad, "1234");
        assertEquals("the old passcode opens nothing", View.VISIBLE, panel.keypad.getVisibility());
        type(panel.keypad, "5678");
        // The right passcode hides the keypad and reveals the panel's scrolling content.
        assertEquals(View.GONE, panel.keypad.getVisibility());
        assertEquals(View.VISIBLE, panel.scrollState.getVisibility());
        // Closing through the overlay's dismiss callback lets the next pull start from a closed
        // panel.
        service.overlay.swipeCallback.onDismiss();
        idle();

        view.lockToggle.performClick();
        // Turning the lock off needs the current passcode, here the changed one.
        type("5678");
        assertEquals(5, deliver(service));
        swipe(service.overlay.touchView, 0, 0, 400);
        // With the lock off, a pull opens the panel with no keypad.
        assertEquals(View.GONE, panel.keypad.getVisibility());
        service.overlay.swipeCallback.onDismiss();
        idle();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse("with the lock off the screen going off shows nothing", windows(service).contains(panel));
    }

    @Test
    public void aClosedPreviewLeavesThePanelLockedOnlyWhileTheLockIsOn() throws Exception {
        prefs().edit().putBoolean("ena_notification", true).commit();
        ServiceControl service = connectService();
        // The lock goes on, a passcode is set, and the lock goes off again by typing that
        // passcode; both directions of the lock switch are expected to deliver code 5.
        view.lockToggle.performClick();
        view.passwordToggle.performClick();
        type("2580");
        type("2580");
        view.lockToggle.performClick();
        type("2580");
        assertEquals(5, deliver(service));
        assertEquals("with the lock off", View.GONE, keypadOnAPullAfterAPreview(service));
        view.lockToggle.performClick();
        assertEquals(5, deliver(service));
        assertEquals(View.VISIBLE, keypadOnAPullAfterAPreview(service));
    }

    private int keypadOnAPullAfterAPreview(ServiceControl service) throws Exception {
        ControlPanel panel = service.overlay.notificationView;
        // The first child of the options panel starts a preview; the service is expected to
        // receive it as code 7 and show the panel with its keypad up.
        view.optionsPanel.getChildAt(0).performClick();
        assertEquals(7, deliver(service));
        assertEquals(View.VISIBLE, panel.keypad.getVisibility());
        panel.keypad.cancelButton.performClick();
        idle();
        swipe(service.overlay.touchView, 0, 0, 400);
        // Visibility is read while the pulled panel is still open, before onDismiss closes it.
        int shown = panel.keypad.getVisibility();
        service.overlay.swipeCallback.onDismiss();
        idle();
        return shown;
    }

    @Test
    public void wrongConfirmShakesAndStoresNothing() throws Exception {
        view.lockToggle.performClick();
        view.passwordToggle.performClick();
        type("1234");
        type("4321");
        // A confirmation that differs from the first entry stores nothing and leaves the pad up
        // for a fresh try.
        assertEquals("", passcode());
        assertTrue(padShown());
        assertEquals(0, view.passwordOverlay.keypad.input.length());
        // Dots back at translation 0 show the shake has ended within type's 500 ms wait, and the
        // input is emptied for the next entry.
        assertEquals(0f, view.passwordOverlay.keypad.dotsView.getTranslationX(), 0.01f);
    }

    @Test
    public void sixDigitsAreChosenForANewPasscodeAndCheckedAtTheStoredLength() throws Exception {
        view.lockToggle.performClick();
        view.passwordToggle.performClick();
        view.passwordOverlay.statusText.performClick();
        // Because the default is true, this passes only if tapping the prompt actually stored
        // false.
        assertFalse(prefs().getBoolean("pass_size", true));
        type("123456");
        type("123456");
        assertEquals("123456", passcode());

        // A length switched on the new-passcode step and then cancelled leaves the stored
        // passcode enterable at its own length.
        view.changePasswordToggle.performClick();
        type("123456");
        view.passwordOverlay.statusText.performClick();
        view.passwordOverlay.keypad.cancelButton.performClick();
        idleFor(400);
        assertTrue(prefs().getBoolean("pass_size", false));
        view.passwordToggle.performClick();
        // Turning the passcode off still accepts all six digits, although pass_size now reads
        // true.
        type("123456");
        assertEquals("", passcode());
    }

    @Test
    public void thePromptAndTheKeysAreCentred() throws Exception {
        view.lockToggle.performClick();
        view.passwordToggle.performClick();
        idle();
        PasscodeKeypad keypad = view.passwordOverlay.keypad;
        // The left gap is the grid's offset plus its first key's offset. The right gap is what
        // remains of the keypad's width after the third key's right edge, so equal gaps mean the
        // first row is centred.
        int spaceLeft = keypad.keys.getLeft() + keypad.keys.getChildAt(0).getLeft();
        assertEquals(spaceLeft, keypad.getWidth() - keypad.keys.getLeft() - keypad.keys.getChildAt(2).getRight());
        android.text.Layout prompt = keypad.statusView.getLayout();
        // On a centred line the space before the text equals the space after it, so lineLeft plus
        // lineRight equals the view width, within one pixel.
        assertEquals(keypad.statusView.getWidth(), prompt.getLineLeft(0) + prompt.getLineRight(0), 1);
    }

    @Test
    public void cancelPutsTheSwitchBack() throws Exception {
        view.lockToggle.performClick();
        view.passwordToggle.performClick();
        // The switch turns on as soon as the pad opens, and cancelling must turn it back off.
        assertTrue(view.passwordToggle.switchView.status);
        view.passwordOverlay.keypad.cancelButton.performClick();
        // Lets 400 ms of posted work run so the pad is gone before the checks.
        idleFor(400);
        assertFalse(view.passwordToggle.switchView.status);
        assertFalse(padShown());
    }

    @Test
    public void pickedLockWallpaperIsKeptAndTheServiceTold() throws Exception {
        view.lockToggle.performClick();
        view.wallpaperToggle.performClick();
        // The picker is taken from Robolectric's record of the most recent dialog.
        com.test.app.dialog.WallpaperPickerDialog picker = (com.test.app.dialog.WallpaperPickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.photoOption.performClick();
        ActivityLockScreen page = (ActivityLockScreen) view.lockActivity;
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        java.io.File picture = new java.io.File(context.getCacheDir(), "lock.png");
        // Three bytes are enough because the test checks only that a file exists at the stored
        // path.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Returning the file's uri as the pick result drives the page's activity-result handling;
        // the service is then expected to get code 6.
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        String stored = prefs().getString("lock_wallpaper", "");
        assertTrue(new java.io.File(stored).exists());
        assertEquals(6, lastServiceCode());

        view.wallpaperToggle.performClick();
        picker = (com.test.app.dialog.WallpaperPickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.systemOption.performClick();
        // The system option stores the fixed value wallpaper_default instead of a file path.
        assertEquals("wallpaper_default", prefs().getString("lock_wallpaper", ""));
    }
}
