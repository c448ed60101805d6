package com.test.app.ui.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.BaseActivity;

import app.ads.AdManager;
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
        RelativeLayout rootLayout = new RelativeLayout(this);
        LinearLayout bannerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_banner, null, false);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, -2);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(bannerLayout, bannerParams);
        AdManager.getInstance().loadBanner(this, (ViewGroup) bannerLayout.findViewById(R.id.adBanner));
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -1);
        scrollParams.addRule(RelativeLayout.ABOVE, R.id.adBanner);
        rootLayout.addView(scrollView, scrollParams);
        settingsLayout = new SettingsLayout(this);
        settingsLayout.callback = this;
        scrollView.addView(settingsLayout, -1, -1);
        setContentView(rootLayout);
    }
}
