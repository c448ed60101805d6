/*
 * Builds the dialog's content in code: an optional bold title above a vertical list with one row
 * per PickerItem. The row whose value equals selected gets a tick after its label. A tap closes
 * the dialog and passes that row's value to the Listener. With no items only the title shows, and
 * with an empty title as well the content is blank.
 */
package app.launcher.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.core.model.PickerItem;

import java.util.ArrayList;

/**
 * A titled list of choices with a tick on the selected value; a tap picks one.
 */
public class PickerDialog extends Dialog {
    public final TextView titleView;
    public final LinearLayout list;

    public PickerDialog(Context context, int selected, String title, ArrayList<PickerItem> items, final Listener listener) {
        super(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The dialog's theme draws no title of its own, so the title heads the content.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.6f / 100);
        titleView.setPadding(width / 15, width / 20, width / 15, width / 60);
        // A null or empty title hides the line entirely.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        content.addView(titleView);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(list);
        for (final PickerItem item : items) {
            TextView option = new TextView(context);
            // Rows are matched by value, not by position, so several rows with the same value
            // would all get the tick, and a selected value that no row has ticks nothing.
            option.setText(item.value == selected ? item.label + "  ✓" : item.label);
            option.setTextColor(Color.BLACK);
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
            option.setPadding(width / 15, width / 30, width / 15, width / 30);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it is closed whatever
                    // the listener then does.
                    dismiss();
                    listener.onPicked(item.value);
                }
            });
            list.addView(option);
        }
        // Set once all rows are in place.
        setContentView(content);
    }

    public interface Listener {
        void onPicked(int value);
    }
}
