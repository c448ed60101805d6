/*
 * Builds a screen with a banner ad pinned to the bottom and a scrollable NotificationSettingView
 * above it, then fills one section of that view from a JSON list passed in the launching intent.
 * onCreate gives the view this activity and the scroll's wrapper layout as adContainer.
 * onBackPressed checks that same container for the size picker, so back first closes the picker
 * and only then leaves.
 */
package com.test.app.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.iphonelauncher.ilauncher.R;

import app.ads.AdManager;
import app.control.ControlActivity;
import app.control.misc.ControlStub;
import app.ui.notification.NotificationSettingView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ActivityNotification extends ControlActivity {

    public RelativeLayout rootLayout;

    @Override
    public void onBackPressed() {
        // The cast holds because onCreate assigns a NotificationSettingView to controlView.
        NotificationSettingView view = (NotificationSettingView) controlView;
        boolean isOver = false;
        // indexOfChild returns -1 when the picker is not attached to the container, so only an
        // attached picker consumes the back press.
        if (view.adContainer.indexOfChild(view.sizePicker) != -1) {
            view.sizePicker.hide();
            isOver = true;
        }
        if (!isOver) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set up layout
        ArrayList<ControlStub> controlStubs;

        rootLayout = new RelativeLayout(this);

        LinearLayout bannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_banner, null, false);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, as tall as its content.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, -2);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.setMargins(0, 5, 0, 0);

        rootLayout.addView(bannerView, bannerParams);

        AdManager.getInstance().loadBanner(this, (ViewGroup) bannerView.findViewById(R.id.adBanner));

        RelativeLayout sv = new RelativeLayout(this);

        ScrollView scrollView = new ScrollView(this);
        // Fill-viewport stretches the setting view to the scroll view's height when its content is
        // shorter.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        sv.addView(scrollView, -1, -1);

        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(-1, -1);
        svParams.addRule(RelativeLayout.ABOVE, R.id.adBanner);

        rootLayout.addView(sv, svParams);

        controlView = new NotificationSettingView(this);

        controlView.setDialogPerResult(this);

        ((NotificationSettingView) controlView).notificationService = this;
        ((NotificationSettingView) controlView).adContainer = sv;

        scrollView.addView(controlView, -1, -1);

        setContentView(rootLayout);

        Intent intent = getIntent();

        if (intent != null) {
            // The extra holds a JSON array of ControlStub. A missing or empty string, or a null or
            // empty parsed list, leaves the view unchanged. The anonymous TypeToken keeps the
            // generic element type Gson needs.
            String pkg = intent.getStringExtra("data_pkg");
            if (pkg != null && !pkg.isEmpty()) {
                controlStubs = new Gson().fromJson(pkg, new TypeToken<ArrayList<ControlStub>>() {
                }.getType());
                if (controlStubs != null && controlStubs.size() > 0) {
                    controlView.addItems(controlView.findSection(4), controlStubs);
                }
            }
        }
    }
}
