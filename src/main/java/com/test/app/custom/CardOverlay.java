/*
 * Fills its parent with a dim layer and centres a white rounded card on it, with side margins
 * equal to the card's padding; callers put their content into card, which grows to fit it.
 */
package com.test.app.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A white rounded card in the middle of a dimmed layer that takes the taps meant for the screen
 * underneath.
 */
public class CardOverlay extends RelativeLayout {
    public final LinearLayout card;
    public final int screenWidth;

    public CardOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x80 out of 0xFF leaves the black layer about half transparent.
        setBackgroundColor(Color.parseColor("#80000000"));
        setClickable(true);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Padding and side margins are a twentieth of the width, 54 px at 1080 px, and the corner
        // radius is 43.2 px.
        int padding = screenWidth / 20;
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(screenWidth / 25f);
        card.setBackground(background);
        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardParams.addRule(CENTER_IN_PARENT);
        cardParams.setMargins(padding, 0, padding, 0);
        addView(card, cardParams);
    }
}
