/*
 * Checks that each control on the layout settings page stores its value and sends a change with
 * its own code. Choosing the dark theme also starts ServiceControl with code 18 and finishes the
 * page with RESULT_OK. The static touch and drag helpers build MotionEvents by hand.
 * ControlPagesTest uses them for its seek bars and colour palette. A reopened page must show the
 * stored values again.
 */
package com.iphonelauncher.ilauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.test.app.custom.ViewSwitch;
import com.test.app.service.ServiceControl;
import com.test.app.ui.layout.ActivityChangeLayout;
import com.test.app.ui.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;

import app.ui.settings.SettingsLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LayoutSettingsTest extends AppTestBase {

    /**
     * Sends one MotionEvent at (x, y) with its down time and event time both set to now and no
     * modifier keys, through dispatchTouchEvent.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down, move and up all land at toX and half the height, so the bar jumps straight to toX.
     */
    static void drag(View view, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, toX, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_MOVE, toX, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, toX, view.getHeight() / 2f);
    }

    private ActivityChangeLayout openLayoutPage(MainActivity main) throws Exception {
        tapRow(main.settingView, R.string.layout);
        return (ActivityChangeLayout) next(main);
    }

    @Test
    public void eachControlStoresItsValueAndTheDarkThemeClosesThePage() throws Exception {
        MainActivity main = startMain();
        ActivityChangeLayout page = openLayoutPage(main);
        SettingsLayout layout = page.settingsLayout;

        // Dragging to the full width gives the largest icon size, 16, with code 4. A reopened page
        // shows progress 200 for it.
        drag(layout.iconSeekBar, layout.iconSeekBar.getWidth());
        assertEquals(16f, prefs().getFloat("icon_size", 0), 0.001f);
        assertEquals(4, lastSettingChange().getIntExtra("data_id_notification", -1));
        // Dragging to 0 gives the smallest label size, 2.5, and the value also travels in the
        // data_show_app extra.
        drag(layout.labelSeekBar, 0);
        assertEquals(2.5f, prefs().getFloat("label_size", 0), 0.001f);
        assertEquals(2.5f, lastSettingChange().getFloatExtra("data_show_app", 0), 0.001f);

        layout.colorPicker.performClick();
        idle();
        ColorPickerView palette = findOne(latestAlert().getWindow().getDecorView(), ColorPickerView.class);
        touch(palette, MotionEvent.ACTION_UP, 1, 1);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The colour the palette reports as selected must be both stored and shown on the colour
        // row, with code 6.
        assertEquals(palette.getSelectedColor(), prefs().getInt("color_label", 0));
        assertEquals(palette.getSelectedColor(), layout.colorPicker.color);
        assertEquals(6, lastSettingChange().getIntExtra("data_id_notification", -1));

        // The theme names and their marks sit centred under the previews.
        for (android.widget.TextView text : new android.widget.TextView[]{layout.darkOption.titleView, layout.darkOption.chooseView}) {
            // For centred text, lineLeft equals the width minus lineRight, so their sum equals the
            // width, within 1 px.
            assertEquals(text.getWidth(), text.getLayout().getLineLeft(0) + text.getLayout().getLineRight(0), 1);
        }

        ArrayList<ViewSwitch> switches = findAll(layout, ViewSwitch.class);
        // Switch 0 turns the navigation bar off and switch 1 turns style_phone_8 on, and the last
        // change sent is code 7.
        switches.get(0).performClick();
        switches.get(1).performClick();
        assertFalse(prefs().getBoolean("show_navigation_bar", true));
        assertTrue(prefs().getBoolean("style_phone_8", false));
        assertEquals(7, lastSettingChange().getIntExtra("data_id_notification", -1));

        // The dark option stores light_theme false with code 5, and it also starts ServiceControl
        // with code 18.
        layout.darkOption.performClick();
        idle();
        assertFalse(prefs().getBoolean("light_theme", true));
        assertEquals(5, lastSettingChange().getIntExtra("data_id_notification", -1));
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), service.getComponent().getClassName());
        assertEquals(18, service.getIntExtra("data_id_notification", -1));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        SettingsLayout reopened = openLayoutPage(startMain()).settingsLayout;
        // The reopened page starts from storage: the icon bar at 200, the label bar at 0, dark
        // chosen and the first switch off.
        assertEquals(200, reopened.iconSeekBar.getProgress());
        assertEquals(0, reopened.labelSeekBar.getProgress());
        assertTrue(reopened.darkOption.chosen);
        assertFalse(findAll(reopened, ViewSwitch.class).get(0).status);
    }
}
