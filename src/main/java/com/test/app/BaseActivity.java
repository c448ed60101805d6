/*
 * Gives settings activities a theme-coloured window and system bars in onCreate, and
 * setPageAboveBanner builds their content: a banner ad pinned to the bottom and, above it, a
 * scrolling page inside a container that callers can add panels to. setPageAboveBanner calls
 * setContentView itself, so a later setContentView would replace the whole layout, banner
 * included.
 */
package com.test.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.iphonelauncher.ilauncher.R;
import com.test.app.utils.PrefsUtils;

import app.ads.AdManager;

/**
 * Settings screens: bars and window in the colour of the app's theme.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean light = PrefsUtils.isLightTheme(this);
        // The light theme uses a pale grey and the dark theme black, shared by the window and both
        // bars so no seam shows between them.
        int color = light ? Color.parseColor("#F2F2F7") : Color.BLACK;
        getWindow().setStatusBarColor(color);
        getWindow().setNavigationBarColor(color);
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        // Dark bar icons are requested only on the light theme and only from API 26, where the
        // light navigation bar flag exists; below that neither flag is set.
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Shows the page scrolling above a banner at the bottom, and returns the area above the
     * banner, which panels can cover.
     */
    public RelativeLayout setPageAboveBanner(View page) {
        RelativeLayout rootLayout = new RelativeLayout(this);
        // Inflated without a parent, so RelativeLayout params can be supplied when it is added.
        View bannerLayout = LayoutInflater.from(this).inflate(R.layout.ad_banner, null, false);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(bannerLayout, bannerParams);
        // The banner container is found by the id adBanner inside the inflated layout and passed
        // to the shared AdManager to load into.
        AdManager.getInstance().loadBanner(this, bannerLayout.findViewById(R.id.adBanner));
        RelativeLayout contentLayout = new RelativeLayout(this);
        ScrollView scrollView = new ScrollView(this);
        // Fill viewport stretches a short page to the full height so its background covers the
        // whole area.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.ABOVE, R.id.adBanner);
        rootLayout.addView(contentLayout, contentParams);
        setContentView(rootLayout);
        // Returns the inner container rather than the scroll view, so views added to it sit over
        // the page instead of scrolling with it.
        return contentLayout;
    }
}
