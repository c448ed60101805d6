/*
 * Shows one app as a rounded icon plate above a single-line name, sized from the screen width.
 * setApp loads the icon through IconLoader and picks the display name, and setColors paints the
 * tile and the plate and keeps the name readable against the tile colour.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.app.utils.IconLoader;

import app.model.AppInfo;

/**
 * An app as a grid icon with its name below.
 */
public class AppIconView extends LinearLayout {
    public final ImageView iconView;
    public final TextView nameView;
    public final GradientDrawable plate = new GradientDrawable();
    public final int iconSize;

    public AppIconView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The icon is 15% of the screen width, e.g. 162 px on a 1080 px screen.
        iconSize = width * 15 / 100;
        setPadding(0, width / 40, 0, width / 40);
        iconView = new ImageView(context);
        // Corner radius is 42/180 of the side, about 37.8 px for a 162 px icon.
        plate.setCornerRadius(iconSize * 42f / 180f);
        iconView.setBackground(plate);
        addView(iconView, iconSize, iconSize);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine();
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3f / 100);
        addView(nameView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setApp(AppInfo app) {
        IconLoader.showAppIcon(iconView, app, iconSize);
        // A null or empty custom name falls back to the system label.
        nameView.setText(app.customName != null && !app.customName.isEmpty() ? app.customName : app.label);
    }

    /**
     * background behind the icon and its name; plate behind the icon itself. The name is drawn in
     * the opposite of the background.
     */
    public void setColors(int background, int plateColor) {
        setBackgroundColor(background);
        plate.setColor(plateColor);
        // Luminance above 0.5 counts as a light background and gets a black name; anything darker
        // gets white, e.g. black on white, white on dark grey.
        nameView.setTextColor(Color.luminance(background) > 0.5f ? Color.BLACK : Color.WHITE);
    }
}
