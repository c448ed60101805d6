/*
 * Hosts a full-screen GoPremiumView, paints the system bars to match the light or dark theme, and
 * shows a loading dialog as soon as the screen is created. The view's delayed runnable and
 * animator follow the activity lifecycle: started on resume, removed and cancelled on pause.
 */
package com.test.app.ui.premium;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.test.app.control.premium.GoPremiumView;
import com.test.app.dialog.LoadingDialog;
import com.test.app.utils.PrefsUtils;

public class ActivityGoPremium extends AppCompatActivity {

    public LoadingDialog loadingDialog;
    public GoPremiumView premiumView;

    @Override
    public void onPause() {
        // Removing the pending runnable stops it firing while the screen is not in front; onResume
        // posts it again.
        premiumView.handler.removeCallbacks(premiumView.delayedRunnable);
        premiumView.animationView.animator.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // premiumView is created in onCreate, which runs before onResume, so it is set here. Each
        // resume waits 2500 ms again before the runnable runs.
        premiumView.handler.postDelayed(premiumView.delayedRunnable, 2500L);
        premiumView.active = true;
        premiumView.animationView.animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Drawing system bar backgrounds is required for the status and navigation bar colors set
        // below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Dark bar icons go on the light theme's white bars only. Light status-bar icons need
        // API 23 and light navigation-bar icons need API 26. Older versions contribute 0, so each
        // flag is set only where it exists.
        boolean light = PrefsUtils.isLightTheme(this);
        int r = (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0)
                | (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0);
        window.getDecorView().setSystemUiVisibility(r);
        int color = light ? Color.WHITE : Color.BLACK;
        window.setNavigationBarColor(color);
        window.setStatusBarColor(color);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        premiumView = new GoPremiumView(this);
        setContentView(premiumView);
    }

    @Override
    public void onDestroy() {
        // Cancelling a dialog still showing at destroy keeps its window from outliving the
        // activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }
}
