package app.guild.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A line of guide text.
 */
public class GuideTextView extends TextView {

    public GuideTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * bold picks the bold face, sizePx is the text size in pixels, and a heading is drawn black
     * while body text is grey.
     */
    public void setup(boolean bold, float sizePx, int textRes, boolean heading) {
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        setText(textRes);
        setTextColor(heading ? Color.BLACK : Color.parseColor("#6C6C70"));
    }
}
