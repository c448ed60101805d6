/*
 * Lays out a control screen in code, with a small native ad pinned to the bottom and a
 * ControlNativeView filling the space above it. AdManager.populateNativeAd receives three
 * containers from the inflated ad layout to fill.
 */
package com.test.app.ui.controlcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.TemplateView;

import com.test.app.BaseActivity;
import app.ads.AdManager;
import app.launcher.core.control.view.ControlNativeView;

public class ActivityCustom extends BaseActivity {
   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      RelativeLayout rootLayout = new RelativeLayout(this);
      RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, -2);
      // Rule 12 is ALIGN_PARENT_BOTTOM, so the ad block sits at the bottom of rootLayout.
      adParams.addRule(12);
      LayoutInflater inflater = LayoutInflater.from(this);
      LinearLayout adLayout = (LinearLayout)inflater.inflate(R.layout.ad_layout_small, null, false);
      rootLayout.addView(adLayout, adParams);
      AdManager.getInstance().populateNativeAd(this, (TemplateView)adLayout.findViewById(R.id.templateSmall), (RelativeLayout)adLayout.findViewById(R.id.adSmall), (FrameLayout)adLayout.findViewById(R.id.qurekaSmall));
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
      // Rule 2 is ABOVE, placing the content above the view with id llNativeSmall.
      contentParams.addRule(2, R.id.llNativeSmall);
      rootLayout.addView(new ControlNativeView(this), contentParams);
      this.setContentView(rootLayout);
   }
}
