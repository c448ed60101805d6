package app.ads;

/**
 * Resumes the caller's action once the interstitial is over or skipped.
 */
public interface AdCallback {
    void onAdDismissed();
}
