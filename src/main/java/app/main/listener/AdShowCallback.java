/*
 * Handles an interstitial load: on success it shows a loading dialog and, one second later on the
 * main thread, hands the dialog and the ad to AdLoadRunnable; load failures are ignored.
 */
package app.main.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.iphonelauncher.ilauncher.R;
import com.test.app.ui.main.MainActivity;

public class AdShowCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public AdShowCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_showing, null);
        dialog.setView(view);
        // The dialog is not cancelable, so only AdLoadRunnable closes it.
        dialog.setCancelable(false);
        dialog.show();
        // Passing this lets the runnable show the ad on activity.
        new Handler(Looper.getMainLooper()).postDelayed(new AdLoadRunnable(this, dialog, interstitialAd), 1000L);
    }
}
