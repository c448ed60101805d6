/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds): a loaded banner shows a plain label made
 * from its unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Only the height is applied here; the SDK view keeps the whole size.
     */
    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Without a unit id, this stub reports a load failure, whereas the SDK throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                TextView label = new TextView(getContext());
                label.setText("Ad · " + adUnitId);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.parseColor("#FFE082"));
                removeAllViews();
                addView(label, LayoutParams.MATCH_PARENT, getMinimumHeight());
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new MobileAds.AdLoadFailure() {
            @Override
            public void onFailure(LoadAdError error) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }
}
