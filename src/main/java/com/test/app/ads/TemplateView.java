/*
 * Builds a native ad layout in code: one centred TextView on a pale background fills the width,
 * and setNativeAd copies the ad's headline into it, so the view works whether declared in XML or
 * created directly.
 */
package com.test.app.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Native ad template: shows the headline of the ad it is given.
 */
public class TemplateView extends FrameLayout {
    public final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        headlineView.setGravity(Gravity.CENTER);
        headlineView.setTextColor(Color.BLACK);
        headlineView.setBackgroundColor(Color.parseColor("#FFF3C4"));
        // Converts 24 dp to pixels for the current density, so on a screen with density 2.0 every
        // side gets 48 px of padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        headlineView.setPadding(padding, padding, padding, padding);
        addView(headlineView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
    }
}
