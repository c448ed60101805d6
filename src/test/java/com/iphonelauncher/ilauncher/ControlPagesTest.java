/*
 * Exercises the notification and control-center settings pages. Each test reaches its page through
 * openPage, taps rows of the page's view and checks the stored preferences. It also checks the
 * code returned by deliver for the connected ServiceControl and the windows that service shows.
 * Tests that need the pages working grant accessibility first, and for the control center also the
 * draw-over-apps permission. Without these permissions the pages stay dimmed or disabled. The last
 * test opens both pages directly with a JSON app list in data_pkg.
 */
package com.iphonelauncher.ilauncher;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.flask.colorpicker.ColorPickerView;
import com.test.app.control.widget.SettingItem;
import com.test.app.dialog.WallpaperPickerDialog;
import com.test.app.service.ServiceControl;
import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.main.MainActivity;
import com.test.app.ui.notification.ActivityNotification;
import com.test.app.utils.IconLoader;
import com.test.app.views.panel.content.SwipeHandle;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import app.control.view.ControlCenterView;
import app.ui.notification.NotificationSettingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics are needed so that drawing the swipe handle into a bitmap gives real pixels for
 * the colour check.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlPagesTest extends AppTestBase {

    /**
     * Starts the main activity, taps the settings row with the given string id and returns the
     * activity that tap started.
     */
    private Activity openPage(int row) throws Exception {
        MainActivity main = startMain();
        tapRow(main.settingView, row);
        return next(main);
    }

    /**
     * The caller has already tapped a colour row, so idle lets the dialog appear first. A touch-up
     * at (1, 1) on the palette selects a colour, and the positive button confirms it before
     * effects settle.
     */
    private void pickColor() {
        idle();
        ColorPickerView palette = findOne(latestAlert().getWindow().getDecorView(), ColorPickerView.class);
        LayoutSettingsTest.touch(palette, MotionEvent.ACTION_UP, 1, 1);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void notificationPageStoresEachRowAndTellsTheService() throws Exception {
        // Accessibility is granted before the service is connected, and the handle is taken from
        // its overlay so later steps can check the handle's size, colour and window.
        grantAccessibility();
        ServiceControl service = connectService();
        SwipeHandle handle = service.overlay.touchView;
        ActivityNotification page = (ActivityNotification) openPage(R.string.notification_setting);
        NotificationSettingView view = (NotificationSettingView) page.controlView;
        // Row 0 turns on ena_notification, the service gets code 9, and the handle is added as one
        // of its windows.
        view.itemsLayout.getChildAt(0).performClick();
        assertTrue(prefs().getBoolean("ena_notification", false));
        assertEquals(9, deliver(service));
        assertTrue(windows(service).contains(handle));

        // Row 1 shows the size picker inside adContainer, and dragging the width bar to half its
        // width changes control_width.
        view.itemsLayout.getChildAt(1).performClick();
        idle();
        assertTrue(view.adContainer.indexOfChild(view.sizePicker) != -1);
        LayoutSettingsTest.drag(view.sizePicker.widthBar, view.sizePicker.widthBar.getWidth() / 2f);
        int width = prefs().getInt("control_width", 0);
        // Width changes reach the service as code 10, the same code the colour row sends below.
        assertEquals(10, deliver(service));
        idle();
        assertEquals("the handle takes the width", width, handle.getWidth());
        // With the size picker open, back only detaches the picker: the page must not finish.
        page.onBackPressed();
        idleFor(400);
        assertEquals(-1, view.adContainer.indexOfChild(view.sizePicker));
        assertFalse(page.isFinishing());

        view.itemsLayout.getChildAt(2).performClick();
        pickColor();
        int color = prefs().getInt("control_color", 0);
        assertEquals(10, deliver(service));
        // The handle is drawn into a bitmap of its own size, and the centre pixel must equal the
        // stored control_color.
        Bitmap drawn = Bitmap.createBitmap(handle.getWidth(), handle.getHeight(), Bitmap.Config.ARGB_8888);
        handle.draw(new Canvas(drawn));
        assertEquals("the handle takes the colour", color, drawn.getPixel(handle.getWidth() / 2, handle.getHeight() / 2));

        view.itemsLayout.getChildAt(3).performClick();
        assertTrue(prefs().getBoolean("vibration_notification", false));
    }

    @Test
    public void withoutPermissionRowsAreDimmedAndSwitchesSnapBack() throws Exception {
        ActivityNotification page = (ActivityNotification) openPage(R.string.notification_setting);
        NotificationSettingView view = (NotificationSettingView) page.controlView;
        assertEquals(0.5f, view.itemsLayout.getAlpha(), 0.01f);
        assertTrue(view.contentLayout.isShown());
        SettingItem enable = (SettingItem) view.itemsLayout.getChildAt(0);
        enable.performClick();
        assertFalse(enable.switchView.status);
        assertFalse(prefs().getBoolean("ena_notification", false));
        assertEquals(-1, lastServiceCode());

        // The hint asks for the service; once it is on, the page comes back to life.
        findAll(view.contentLayout, com.test.app.custom.TextB.class).get(0).performClick();
        // The hint starts accessibility settings for result. Granting access and then returning
        // that result re-enables the page, with full alpha and the hint hidden.
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        grantAccessibility();
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(view.enabled);
        assertEquals(1f, view.itemsLayout.getAlpha(), 0.01f);
        assertFalse(view.contentLayout.isShown());
    }

    @Test
    public void controlCenterNeedsToDrawOverOtherApps() throws Exception {
        // Accessibility alone leaves the control-center page disabled, because the check here is
        // on the overlay permission.
        grantAccessibility();
        ActivityControlCenter page = (ActivityControlCenter) openPage(R.string.control_center);
        ControlCenterView view = (ControlCenterView) page.controlView;
        assertFalse(view.enabled);
        findAll(view.contentLayout, com.test.app.custom.TextB.class).get(0).performClick();
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(view.enabled);
        // Revoking the overlay permission and calling onResume disables the view again, so the
        // page checks the permission on each resume.
        ShadowSettings.setCanDrawOverlays(false);
        page.onResume();
        assertFalse(view.enabled);
    }

    @Test
    public void controlCenterRowsStoreAndTellTheService() throws Exception {
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        ServiceControl service = connectService();
        ActivityControlCenter page = (ActivityControlCenter) openPage(R.string.control_center);
        ControlCenterView view = (ControlCenterView) page.controlView;
        assertTrue(view.enabled);
        // Row 0 turns on ena_control_center and the service gets code 11.
        view.settingsList.getChildAt(0).performClick();
        assertTrue(prefs().getBoolean("ena_control_center", false));
        assertEquals(11, deliver(service));

        // Row 3 opens the night-shift setting, whose enable item stores night_shift and sends code
        // 13.
        view.settingsList.getChildAt(3).performClick();
        idle();
        view.nightShiftSetting.enableItem.performClick();
        assertTrue(prefs().getBoolean("night_shift", false));
        assertEquals(13, deliver(service));
        View tint = service.nightShiftView;
        assertTrue(windows(service).contains(tint));
        idle();
        // The tint window is as tall as the display, and FLAG_NOT_TOUCHABLE lets touches pass
        // through to the apps below.
        assertEquals("the tint covers the screen", context.getResources().getDisplayMetrics().heightPixels, tint.getHeight());
        assertTrue((((WindowManager.LayoutParams) tint.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // Turning night shift off sends code 13 again and removes the tint window.
        view.nightShiftSetting.enableItem.performClick();
        assertEquals(13, deliver(service));
        assertFalse(windows(service).contains(tint));
        // Night shift is turned back on so that the control-center switch-off below has a tint to
        // end.
        view.nightShiftSetting.enableItem.performClick();
        deliver(service);
        // Back is pressed so that the later checks use the settings list rows again.
        page.onBackPressed();
        idleFor(400);

        view.settingsList.getChildAt(2).performClick();
        pickColor();
        assertNotEquals(0, prefs().getInt("control_color", 0));
        // The colour row sends code 10 here too.
        assertEquals(10, deliver(service));

        view.settingsList.getChildAt(5).performClick();
        // The control center keeps its own vibration flag, so vibration_notification stays false.
        assertTrue(prefs().getBoolean("vibration_control", false));
        assertFalse(prefs().getBoolean("vibration_notification", false));

        // Turning the control center off also resets night_shift and its switch, removes the tint
        // window and clears nightShiftView.
        view.settingsList.getChildAt(0).performClick();
        assertFalse(prefs().getBoolean("night_shift", true));
        assertFalse(view.nightShiftSetting.enableItem.switchView.status);
        assertEquals(11, deliver(service));
        assertFalse("turning the control center off ends night shift", windows(service).contains(service.nightShiftView));
        assertNull(service.nightShiftView);

        // A night-shift change told to the service comes back to the page as a broadcast.
        prefs().edit().putBoolean("night_shift", true).commit();
        // Code 13 is passed straight into onStartCommand with night_shift already stored as true,
        // and the page switch must follow.
        service.onStartCommand(new Intent().putExtra("data_id_notification", 13), 0, 1);
        idle();
        assertTrue(view.nightShiftSetting.enableItem.switchView.status);
    }

    @Test
    public void pickedBackgroundIsCroppedToTheScreenAndOlderCropsGo() throws Exception {
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        // The stored screen size of 100 by 200 sets the crop size checked at the end.
        prefs().edit().putInt("screen_width", 100).putInt("screen_height", 200).commit();
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A file named 1.jpg is placed in the image dir beforehand, and it must be deleted once a
        // new crop is saved.
        File older = new File(IconLoader.getImageDir(context), "1.jpg");
        older.createNewFile();
        ActivityControlCenter page = (ActivityControlCenter) openPage(R.string.control_center);
        ControlCenterView view = (ControlCenterView) page.controlView;

        // Row 4 opens the wallpaper picker dialog, and its photo option starts the image pick for
        // result.
        view.settingsList.getChildAt(4).performClick();
        ((WallpaperPickerDialog) ShadowDialog.getLatestDialog()).photoOption.performClick();
        idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File picture = new File(context.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 300 by 300 PNG file is returned as the picked image, and the page answers by starting
        // a crop activity.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // The crop activity is run, and its own result code and intent are handed back to the page
        // as the crop result.
        Activity cropper = follow(crop);
        shadowOf(page).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> !older.exists());

        String path = prefs().getString("control_wallpaper", "");
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The crop saved in control_wallpaper is 100 by 200, matching the stored screen size
        // rather than the 300 by 300 source.
        assertEquals(100, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // The service is told of the new background with code 16.
        assertEquals(16, lastServiceCode());
        assertFalse(older.exists());
    }

    @Test
    public void bothPagesListTheAppsOfTheirDataPackage() throws Exception {
        installApps("Clock");
        // The JSON names the installed Clock app by package and class, and each page must list a
        // row titled Clock in section 4.
        String json = "[{\"pkg\":\"com.example.clock\",\"className\":\"com.example.clock.Main\"}]";
        for (Class<?> page : new Class<?>[]{ActivityNotification.class, ActivityControlCenter.class}) {
            Activity screen = follow(new Intent(context, page).putExtra("data_pkg", json));
            SettingItem row = findAll(((com.test.app.control.widget.BaseAppView) ((app.control.ControlActivity) screen).controlView)
                    .findSection(4), SettingItem.class).stream().filter(item -> "Clock".contentEquals(item.titleView.getText()))
                    .findFirst().orElse(null);
            assertTrue(page.getSimpleName(), row != null);
        }
    }
}
