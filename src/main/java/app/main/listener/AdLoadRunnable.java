/*
 * Runs once after the ad-loading dialog has been shown: it closes that dialog, hooks callbacks
 * that reset AppOpenManager.isShowingAd, and shows the loaded interstitial on the owner's activity
 * if the app is at least STARTED.
 */
package app.main.listener;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.test.app.ads.AppOpenManager;

public class AdLoadRunnable implements Runnable {
    public final AdShowCallback owner;
    public final AlertDialog dialog;
    public final InterstitialAd interstitialAd;

    public AdLoadRunnable(AdShowCallback adShowCallback, AlertDialog dialog, InterstitialAd interstitialAd) {
        this.owner = adShowCallback;
        this.dialog = dialog;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void run() {
        // The dialog closes even when the ad is then skipped because the app is below STARTED.
        dialog.dismiss();
        // Both callbacks clear AppOpenManager.isShowingAd, so the flag does not stay true after the
        // ad finishes or fails to show.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenManager.isShowingAd = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.isShowingAd = false;
            }
        });
        // show the ad only while the app is at least started
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            // The flag is set right before show; below STARTED nothing is shown and the flag is
            // left unchanged.
            AppOpenManager.isShowingAd = true;
            interstitialAd.show(owner.activity);
        }
    }
}
