/*
 * Draws the guide's blue rounded get-started button, sized from the screen width. A tap calls
 * startMainActivity on the CardItem set through setPageChangeResult, and does nothing until one is
 * set.
 */
package app.guild.card;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;

/**
 * The guide's button: a tap ends the guide through the card.
 */
public class GuideIndicator extends TextView {
    /**
     * Null until setPageChangeResult is called; the click handler checks it before use.
     */
    public CardItem result;

    public GuideIndicator(Activity activity) {
        super(activity);
        int width = getResources().getDisplayMetrics().widthPixels;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#3478F6"));
        // The corner radius is 3% of the width, e.g. 32.4px on a 1080px screen.
        background.setCornerRadius(width * 3f / 100);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The text size is 4% of the width, e.g. 43.2px on a 1080px screen.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
        setText(R.string.get_started);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    result.startMainActivity();
                }
            }
        });
    }

    public void setPageChangeResult(CardItem result) {
        this.result = result;
    }
}
