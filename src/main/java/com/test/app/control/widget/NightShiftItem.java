/*
 * Adds two switch rows to the panel, night shift on/off and its schedule, each starting from the
 * stored preference. A flip first writes the new value through PrefsUtils and only then calls
 * changed, so the callback already reads the saved state. Without a callback set through
 * setNightShiftSettingResult, changes are stored but reported to no one.
 */
package com.test.app.control.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.iphonelauncher.ilauncher.R;
import com.test.app.utils.PrefsUtils;

import app.launcher.core.control.base.ControlPanelView;

/**
 * Panel for night shift: on/off and scheduled. Each change is stored and then reported.
 */
public class NightShiftItem extends ControlPanelView {
    public final SettingItem enableItem;
    public final SettingItem scheduleItem;
    public NightShiftCallback callback;

    public NightShiftItem(Context context) {
        super(context);
        addLabel(R.string.night_shift);
        enableItem = addSwitch(R.string.night_shift, PrefsUtils.isNightShiftEnabled(context), new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(SettingItem item, boolean check) {
                PrefsUtils.setNightShiftEnabled(getContext(), check);
                changed();
            }
        });
        scheduleItem = addSwitch(R.string.schedule, PrefsUtils.isNightShiftScheduled(context), new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(SettingItem item, boolean check) {
                PrefsUtils.setNightShiftScheduled(getContext(), check);
                changed();
            }
        });
        // The schedule row is the last one in the panel, so it drops the divider beneath it.
        scheduleItem.hideDivider();
    }

    private SettingItem addSwitch(int title, boolean on, SettingItem.SwitchListener listener) {
        SettingItem item = new SettingItem(getContext());
        // Both rows share one icon; setIconAndTitle also makes the title resource the row's view
        // id.
        item.setIconAndTitle(R.drawable.ic_nightshift_setting, title);
        item.setSwitch(listener, on);
        // Rows are a seventh of the screen width tall, like the rows of settings pages.
        panel.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 7);
        return item;
    }

    private void changed() {
        if (callback != null) callback.onNightShiftChanged();
    }

    public void setNightShiftSettingResult(NightShiftCallback callback) {
        this.callback = callback;
    }

    public interface NightShiftCallback {
        void onNightShiftChanged();
    }
}
