/*
 * Builds a vertical sample of an app icon above its label, reading icon size, label size and label
 * colour from stored settings at construction. setIconSize and setTextSize take a percentage of
 * the screen width, the same unit the stored sizes use, so callers can resize the sample later
 * with values taken straight from the settings.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.utils.PrefsUtils;

/**
 * A sample app icon with its label, drawn at the stored icon size, label size and label colour.
 * Sizes are percentages of the screen width.
 */
public class IconPreview extends LinearLayout {
    public final ImageView iconView;
    public final TextView labelView;
    public final int screenWidth;

    public IconPreview(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.im_bg_def);
        // Read once; both size setters scale from this width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.icon_pack_3);
        addView(iconView);
        labelView = new TextView(context);
        labelView.setText(R.string.app_name);
        labelView.setSingleLine();
        labelView.setTextColor(context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                .getInt("color_label", Color.WHITE));
        addView(labelView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setIconSize(PrefsUtils.getIconSize(context));
        setTextSize(PrefsUtils.getLabelSize(context));
    }

    public void setIconSize(float percent) {
        // Square side in pixels, truncated: 20 percent on a 1080 px wide screen gives 216 px.
        int side = (int) (percent * screenWidth / 100);
        iconView.setLayoutParams(new LayoutParams(side, side));
    }

    public void setTextSize(float percent) {
        // Text size in raw pixels, e.g. 3.5 percent of 1080 px is 37.8 px, so the user's font
        // scale does not change it.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percent * screenWidth / 100);
    }
}
