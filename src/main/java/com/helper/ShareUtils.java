package com.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import com.test.app.utils.IconLoader;

import app.ads.AdManager;
import app.ads.SecondAdManager;
import app.ads.ThirdAdManager;

/**
 * Store, social and feedback helpers.
 */
public class ShareUtils {

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(40L);
        }
    }

    /**
     * Feedback after a layout switch has been stored and announced.
     */
    public static void refresh(Context context) {
        vibrate(context);
    }

    /**
     * Dark bar icons, for screens that paint their bars white.
     */
    public static void init(Activity activity) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Drops the ad state, so the next start fetches the config and loads ads afresh.
     */
    public static void onAppExit(Activity activity) {
        AdManager.instance = null;
        SecondAdManager.instance = null;
        ThirdAdManager.instance = null;
    }

    public static void openOtherApp(Context context) {
        IconLoader.openUrl(context, "https://docs.example/more-apps.html");
    }

    public static void openTiw(Context context) {
        IconLoader.openUrl(context, "https://twitter.com/");
    }

    public static void openFacebook(Context context) {
        IconLoader.openUrl(context, "https://www.facebook.com/");
    }

    public static void openInstagram(Context context) {
        IconLoader.openUrl(context, "https://www.instagram.com/");
    }

    /**
     * The store app's page for the package, or the store's web page without one.
     */
    public static void rateApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            IconLoader.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
