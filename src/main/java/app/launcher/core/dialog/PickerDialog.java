package app.launcher.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
    public final LinearLayout list;

    public PickerDialog(Context context, int selected, String title, ArrayList<PickerItem> items, final Listener listener) {
        super(context);
        setTitle(title);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (final PickerItem item : items) {
            TextView option = new TextView(context);
            option.setText(item.value == selected ? item.label + "  ✓" : item.label);
            option.setTextColor(Color.BLACK);
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
            option.setPadding(width / 15, width / 30, width / 15, width / 30);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onPicked(item.value);
                }
            });
            list.addView(option);
        }
        setContentView(list);
    }

    public interface Listener {
        void onPicked(int value);
    }
}
