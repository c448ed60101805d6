/*
 * Builds the premium offer screen in code as one vertical column of close button, badge, title,
 * description and buy button, each sized as a fraction of the screen width. The constructor
 * creates a BillingClient and asks it for the PREMIUM offer; until onOffer arrives the buy button
 * is blank and disabled and offer stays null. A tap then hands the stored offer to launchPurchase,
 * and the view, passed to the client and implementing its PurchaseListener, gets the outcome in
 * onPurchaseResult. The close, buy and offer paths all cast the context to ActivityGoPremium, so
 * the view only works inside that activity.
 */
package com.test.app.control.premium;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iphonelauncher.ilauncher.R;
import com.test.app.custom.TextB;
import com.test.app.ui.premium.ActivityGoPremium;
import com.test.app.utils.PrefsUtils;

import billing.BillingClient;

/**
 * The premium offer: a pulsing badge, what premium gives, and the buy button with the store's
 * price. The close button appears 2.5 s after the screen shows. A completed purchase clears the
 * "pay" flag in preferences_rm; any other answer leaves the user on the free version.
 */
public class GoPremiumView extends LinearLayout implements BillingClient.OfferListener, BillingClient.PurchaseListener {
    /**
     * Bound to the main looper, so a Runnable posted through it, such as delayedRunnable, runs on
     * the UI thread where views may be changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AnimationView animationView;
    public final TextView closeButton;
    public final TextView buyButton;
    public final BillingClient billingClient;
    /**
     * Null until onOffer stores it; the buy button is only enabled in the same call, so a click
     * never passes a null offer to launchPurchase.
     */
    public BillingClient.Offer offer;
    public boolean active;
    /**
     * When run, reveals the close button the constructor left INVISIBLE; INVISIBLE rather than
     * GONE keeps its space in the column, so the badge below does not shift when it appears.
     */
    public final Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            closeButton.setVisibility(VISIBLE);
            active = false;
        }
    };

    public GoPremiumView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        boolean light = PrefsUtils.isLightTheme(context);
        setBackgroundColor(light ? Color.WHITE : Color.BLACK);
        int width = getResources().getDisplayMetrics().widthPixels;
        closeButton = new TextView(context);
        closeButton.setText("✕");
        closeButton.setTextColor(Color.parseColor("#8E8E93"));
        // Sizes are fractions of the screen width in pixels: at 1080 px wide the ✕ is 64.8 px and
        // each side gets 54 px of padding.
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 6f / 100);
        closeButton.setPadding(width / 20, width / 20, width / 20, width / 20);
        closeButton.setVisibility(INVISIBLE);
        // Closing finishes the host activity; the cast throws ClassCastException if this view sits
        // in any other context.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityGoPremium) getContext()).finish();
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        addView(closeButton, closeParams);

        animationView = new AnimationView(context);
        animationView.setImageResource(R.drawable.ic_premium);
        // A square badge a third of the width, 360 × 360 px at 1080 px, with 108 px above and 72
        // px below.
        LayoutParams badgeParams = new LayoutParams(width / 3, width / 3);
        badgeParams.setMargins(0, width / 10, 0, width / 15);
        addView(animationView, badgeParams);

        TextB title = new TextB(context);
        title.setText(R.string.premium_title);
        title.setTextColor(light ? Color.BLACK : Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 8f / 100);
        title.setGravity(Gravity.CENTER);
        addView(title);
        TextView content = new TextView(context);
        content.setText(R.string.premium_content);
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.parseColor("#8E8E93"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
        content.setPadding(width / 10, width / 30, width / 10, width / 10);
        addView(content);

        buyButton = new TextView(context);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setTextColor(Color.WHITE);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.6f / 100);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#3478F6"));
        background.setCornerRadius(width / 25f);
        buyButton.setBackground(background);
        // Disabled until onOffer supplies a price, so taps before then do nothing.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                billingClient.launchPurchase((ActivityGoPremium) getContext(), offer);
            }
        });
        // The button is 14% of the width tall: 1080 × 14 / 100 = 151 px after integer division
        // drops the .2.
        LayoutParams buyParams = new LayoutParams(LayoutParams.MATCH_PARENT, width * 14 / 100);
        buyParams.setMargins(width / 10, 0, width / 10, 0);
        addView(buyButton, buyParams);

        // Created only after buyButton exists, because onOffer writes the price into it.
        billingClient = new BillingClient(context, this);
        billingClient.queryOffer(BillingClient.PREMIUM, this);
    }

    /**
     * The offer is ready: the price goes on the button and the loading dialog closes.
     */
    @Override
    public void onOffer(BillingClient.Offer offer) {
        // Stored for the buy button's click, which passes it on to launchPurchase.
        this.offer = offer;
        // The label joins the localized buy string, a middle dot and the store's price text, e.g.
        // "Buy · " followed by the price.
        buyButton.setText(getContext().getString(R.string.buy) + " · " + offer.price);
        buyButton.setEnabled(true);
        ActivityGoPremium activity = (ActivityGoPremium) getContext();
        // The loading dialog is optional: a null or already closed dialog is skipped.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPurchaseResult(boolean paid) {
        if (paid) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this process already see the new value.
            getContext().getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).edit().putBoolean("pay", false).apply();
        }
        // A toast appears for both outcomes; only the message resource changes.
        Toast.makeText(getContext(), paid ? R.string.purchase_done : R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
    }

    /**
     * The badge, gently pulsing while the screen is shown.
     */
    public static class AnimationView extends ImageView {
        /**
         * Scales both axes together from 1 to 1.1; REVERSE with INFINITE alternates direction on
         * each 800 ms pass, so one grow-and-shrink pulse takes 1.6 s.
         */
        public final ValueAnimator animator;

        public AnimationView(Context context) {
            super(context);
            animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.1f));
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
    }
}
