/*
 * Lays out a theme choice as a column: a picture a quarter of the screen wide, a title, and a
 * round mark below. setContent fills the picture and title from resources, and setImChoose records
 * the chosen flag and switches the mark between a filled blue dot and a hollow grey ring.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.app.utils.PrefsUtils;

/**
 * A theme to choose: its picture, its name and a mark when chosen.
 */
public class ThemeOption extends LinearLayout {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView chooseView;
    public boolean chosen;

    public ThemeOption(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // All spacing and text sizes derive from the screen width; on a 1080 px screen the padding
        // is 27 px and the picture 270 px wide.
        int width = getResources().getDisplayMetrics().widthPixels;
        setPadding(0, width / 40, 0, width / 40);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, width / 4, LayoutParams.WRAP_CONTENT);
        titleView = new TextView(context);
        // The title colour is set only here from the current theme, so it does not follow a theme
        // change made after construction.
        titleView.setTextColor(PrefsUtils.isLightTheme(context) ? Color.BLACK : Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.6f / 100);
        titleView.setPadding(0, width / 50, 0, width / 50);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        chooseView = new TextView(context);
        chooseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5f / 100);
        chooseView.setGravity(Gravity.CENTER);
        addView(chooseView);
    }

    public void setContent(int title, int image) {
        titleView.setText(title);
        imageView.setImageResource(image);
    }

    public void setImChoose(boolean chosen) {
        this.chosen = chosen;
        // The mark is plain text, sized at 5% of the screen width in the constructor.
        chooseView.setText(chosen ? "●" : "○");
        chooseView.setTextColor(chosen ? Color.parseColor("#3478F6") : Color.parseColor("#C7C7CC"));
    }
}
