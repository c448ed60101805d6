/*
 * Builds a white vertical list of two text rows in code and ticks the row matching the stored
 * choice. A tap dismisses the dialog and then reports 1 or 2 to the listener. The option views are
 * public so callers can reach them.
 */
package com.test.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.utils.PrefsUtils;

/**
 * Offers the system wallpaper (1) or a photo (2); the current choice carries a tick.
 */
public class WallpaperPickerDialog extends Dialog {
    public final TextView systemOption;
    public final TextView photoOption;

    public WallpaperPickerDialog(Context context, String current, final IconPickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Only a value equal to WALLPAPER_DEFAULT ticks the system row; any other value, null
        // included, ticks the photo row.
        boolean system = PrefsUtils.WALLPAPER_DEFAULT.equals(current);
        systemOption = option(context, R.string.system_wallpaper, system);
        photoOption = option(context, R.string.choose_photo, !system);
        layout.addView(systemOption);
        layout.addView(photoOption);
        systemOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPick(1);
            }
        });
        photoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPick(2);
            }
        });
        setContentView(layout);
    }

    private static TextView option(Context context, int text, boolean chosen) {
        TextView view = new TextView(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.setText(context.getString(text) + (chosen ? "  ✓" : ""));
        view.setTextColor(Color.BLACK);
        // Text and padding scale with screen width: at 1080 px wide the text is 43.2 px, with 72
        // px padding at the sides and 43 px above and below.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
        view.setPadding(width / 15, width / 25, width / 15, width / 25);
        return view;
    }
}
