/*
 * Covers two screens opened from the control-center page: the custom-controls list and the
 * screen-record setup. Before each test, accessibility and the overlay permission are granted and
 * ena_control_center is stored as true. Then the control-center page is opened, and the page and
 * its view are kept in fields. The first test checks that hiding a control reaches the panel. The
 * second checks that record settings are shown, stored and read back.
 */
package com.iphonelauncher.ilauncher;

import android.content.Intent;
import android.widget.TextView;

import com.test.app.service.ServiceControl;
import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.controlcenter.ActivityCustom;
import com.test.app.ui.controlcenter.ActivitySetupVideo;
import com.test.app.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.control.view.ControlCenterView;
import app.launcher.core.control.view.ControlNativeView;
import app.launcher.core.dialog.PickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomAndRecordTest extends AppTestBase {
    private ControlCenterView controlCenter;
    private ActivityControlCenter page;

    @Before
    public void openControlCenter() throws Exception {
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("ena_control_center", true).commit();
        MainActivity main = startMain();
        tapRow(main.settingView, R.string.control_center);
        page = (ActivityControlCenter) next(main);
        controlCenter = (ControlCenterView) page.controlView;
    }

    @Test
    public void aControlTurnedOffIsStoredAndLeavesThePanel() throws Exception {
        ServiceControl service = connectService();
        // The panel's tile count is read before the change, so that exactly one removal can be
        // checked.
        int tiles = service.overlay.notificationView.binder.content.controlList.getChildCount();
        // Row 6 of the settings list opens the custom-controls screen.
        controlCenter.settingsList.getChildAt(6).performClick();
        ActivityCustom custom = (ActivityCustom) next(page);
        ControlNativeView controls = findOne(custom.getWindow().getDecorView(), ControlNativeView.class);
        controls.content.getChildAt(1).performClick();
        assertTrue(prefs().getString("hidden_controls", "").contains("wifi"));
        // Hiding a control starts the service with code 12, and that same intent is then passed to
        // onStartCommand to update the panel.
        Intent told = shadowOf(context).getNextStartedService();
        assertEquals(12, told.getIntExtra("data_id_notification", -1));
        service.onStartCommand(told, 0, 1);
        assertEquals(tiles - 1, service.overlay.notificationView.binder.content.controlList.getChildCount());
    }

    /**
     * Opens the picker for a row and clicks each option whose text starts with the label, in list
     * order.
     */
    private void pick(ActivitySetupVideo record, int row, String label) {
        record.findViewById(row).performClick();
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < picker.list.getChildCount(); i++) {
            TextView option = (TextView) picker.list.getChildAt(i);
            if (option.getText().toString().startsWith(label)) option.performClick();
        }
    }

    @Test
    public void recordSettingsFollowEachPickAndComeBackFromStorage() throws Exception {
        // Row 7 opens the record setup, and its advanced layout starts hidden until tv_advance is
        // tapped.
        controlCenter.settingsList.getChildAt(7).performClick();
        ActivitySetupVideo record = (ActivitySetupVideo) next(page);
        assertEquals(android.view.View.GONE, record.advancedLayout.getVisibility());
        record.findViewById(R.id.tv_advance).performClick();
        record.audioSwitch.performClick();
        // Each picker is headed by its row's title.
        for (int row : new int[]{R.id.ll_resolution, R.id.ll_bitrate, R.id.ll_frame, R.id.ll_channels, R.id.ll_sample_rate, R.id.ll_bitrate_audio}) {
            record.findViewById(row).performClick();
            PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
            // The idle lets the dialog lay out so that its title height can be checked.
            idle();
            TextView title = (TextView) ((android.view.ViewGroup) record.findViewById(row)).getChildAt(0);
            assertEquals(title.getText().toString(), picker.titleView.getText().toString());
            assertTrue(picker.titleView.getHeight() > 0);
            picker.dismiss();
        }
        // The labels match by prefix, so "60" and "320" pick the options whose text starts with
        // those digits.
        pick(record, R.id.ll_frame, "60");
        pick(record, R.id.ll_channels, "stereo");
        pick(record, R.id.ll_bitrate_audio, "320");
        assertEquals("60", record.frameRateText.getText().toString());
        assertEquals("stereo", record.channelsText.getText().toString());
        // No video bitrate was picked, so 5000000 comes from the settings as they stand, while the
        // "320" pick is stored as 320000.
        assertEquals(5000000, record.settings.bitrate);
        assertEquals(320000, record.settings.audioBitrate);

        // A fresh activity must read the advanced flag, frame rate, channels and audio switch back
        // from storage.
        ActivitySetupVideo again = (ActivitySetupVideo) follow(new Intent(context, ActivitySetupVideo.class));
        assertTrue(again.settings.advanced);
        assertEquals("60", again.frameRateText.getText().toString());
        assertEquals("stereo", again.channelsText.getText().toString());
        assertTrue(again.audioSwitch.status);
    }
}
