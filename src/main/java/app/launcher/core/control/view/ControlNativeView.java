/*
 * Builds a scrolling page with a title and one switch row for each entry of CONTROLS, taking the
 * title and icon at the same index of TITLES and ICONS. Because of that shared index, the three
 * arrays must keep the same length and order. A switch starts on unless its control name is in the
 * stored hidden list. Toggling it rewrites that list through PrefsUtils and then starts
 * ServiceControl.
 */
package app.launcher.core.control.view;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.control.widget.SettingItem;
import com.test.app.custom.TextB;
import com.test.app.service.ServiceControl;
import com.test.app.utils.PrefsUtils;

import java.util.ArrayList;

/**
 * The custom-controls page: a switch per control of the control panel. The choice is stored, and
 * ServiceControl is told (code 12) so the panel shows the same set.
 */
public class ControlNativeView extends ScrollView {
    /**
     * Control names as stored in the hidden list; index i also picks TITLES[i] and ICONS[i].
     */
    public static final String[] CONTROLS = {"wifi", "bluetooth", "flashlight", "camera", "night_shift", "record"};
    public static final int[] TITLES = {R.string.control_wifi, R.string.control_bluetooth, R.string.control_flashlight,
            R.string.control_camera, R.string.night_shift, R.string.setup_the_record};
    public static final int[] ICONS = {R.drawable.ic_wifi, R.drawable.ic_bluetooth, R.drawable.ic_flashlight,
            R.drawable.ic_camera, R.drawable.ic_nightshift_setting, R.drawable.ic_record_item};
    public final LinearLayout content;

    public ControlNativeView(Context context) {
        super(context);
        boolean light = PrefsUtils.isLightTheme(context);
        // Light grey for the light theme, black otherwise.
        setBackgroundColor(light ? 0xFFF2F2F7 : 0xFF000000);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
        int width = getResources().getDisplayMetrics().widthPixels;
        TextB title = new TextB(context);
        title.setText(R.string.custom_controls);
        title.setTextColor(light ? 0xFF000000 : 0xFFFFFFFF);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 7f / 100);
        title.setPadding(width / 20, width / 15, width / 20, width / 40);
        content.addView(title);
        // Read once here to set the starting switch states; each toggle reads the list afresh
        // instead of reusing this copy.
        ArrayList<String> hidden = PrefsUtils.getHiddenControls(context);
        for (int i = 0; i < CONTROLS.length; i++) {
            // Copied into a final local so each switch's listener keeps its own control name.
            final String control = CONTROLS[i];
            SettingItem item = new SettingItem(context);
            item.setIconAndTitle(ICONS[i], TITLES[i]);
            item.setSwitch(new SettingItem.SwitchListener() {
                @Override
                public void onSwitchChanged(SettingItem item, boolean check) {
                    setShown(control, check);
                }
            }, !hidden.contains(control));
            // Each row is width/7 tall, e.g. 154px on a 1080px screen.
            content.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, width / 7);
        }
    }

    /**
     * Removes the name first and adds it back only when hiding, so toggling the same switch never
     * adds a second copy of it.
     */
    public void setShown(String control, boolean shown) {
        ArrayList<String> hidden = PrefsUtils.getHiddenControls(getContext());
        hidden.remove(control);
        if (!shown) {
            hidden.add(control);
        }
        PrefsUtils.setHiddenControls(getContext(), hidden);
        // Sent after the list is saved, so the stored list is already updated when the service
        // handles the request.
        getContext().startService(new Intent(getContext(), ServiceControl.class).putExtra("data_id_notification", 12));
    }
}
