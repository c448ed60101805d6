/*
 * Builds a grey section title whose text size and padding scale with the screen width; setTitle
 * takes a string resource id.
 */
package app.control;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.test.app.custom.TextB;

/**
 * A section title inside a list.
 */
public class HeaderView extends TextB {

    public HeaderView(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        setTextColor(Color.parseColor("#8E8E93"));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.4f / 100);
        // Same width/25 inset on the sides and top as the rows, with a smaller bottom gap, e.g.
        // 43px and 13px on a 1080px screen.
        setPadding(width / 25, width / 25, width / 25, width / 80);
    }

    public void setTitle(int title) {
        setText(title);
    }
}
