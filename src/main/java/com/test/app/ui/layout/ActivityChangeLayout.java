package com.test.app.ui.layout;

import android.os.Bundle;

import com.test.app.BaseActivity;

import app.ui.settings.SettingsCallback;
import app.ui.settings.SettingsLayout;

/**
 * Hosts the layout settings page above a banner. A theme change closes it with RESULT_OK.
 */
public class ActivityChangeLayout extends BaseActivity implements SettingsCallback {
    public SettingsLayout settingsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsLayout = new SettingsLayout(this);
        settingsLayout.callback = this;
        setPageAboveBanner(settingsLayout);
    }
}
