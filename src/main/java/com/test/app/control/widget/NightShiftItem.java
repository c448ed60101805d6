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
        enableItem = new SettingItem(context);
        enableItem.setIconAndTitle(R.drawable.ic_nightshift_setting, R.string.night_shift);
        enableItem.setSwitch(new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(SettingItem item, boolean check) {
                PrefsUtils.setNightShiftEnabled(getContext(), check);
                changed();
            }
        }, PrefsUtils.isNightShiftEnabled(context));
        panel.addView(enableItem, LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 7);
        scheduleItem = new SettingItem(context);
        scheduleItem.setIconAndTitle(R.drawable.ic_nightshift_setting, R.string.schedule);
        scheduleItem.hideDivider();
        scheduleItem.setSwitch(new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(SettingItem item, boolean check) {
                PrefsUtils.setNightShiftScheduled(getContext(), check);
                changed();
            }
        }, PrefsUtils.isNightShiftScheduled(context));
        panel.addView(scheduleItem, LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 7);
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
