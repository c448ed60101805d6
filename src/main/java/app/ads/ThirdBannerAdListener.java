package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the last banner in the waterfall: a failure there has nothing left to fall back to,
 * so the container keeps the empty third banner.
 */
public class ThirdBannerAdListener extends AdListener {
    public final ThirdAdManager thirdAdManager;

    public ThirdBannerAdListener(ThirdAdManager thirdAdManager) {
        this.thirdAdManager = thirdAdManager;
    }
}
