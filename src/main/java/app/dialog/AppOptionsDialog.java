package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.CategoryItem;

import java.util.ArrayList;

/**
 * Lists the categories with a tick on the app's current one; a tap chooses one.
 */
public class AppOptionsDialog extends Dialog {
    public final LinearLayout list;

    public AppOptionsDialog(Context context, ArrayList<CategoryItem> categories, int current, final OptionsListener listener) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (final CategoryItem category : categories) {
            TextView option = new TextView(context);
            option.setText(category.id == current ? category.name + "  ✓" : category.name);
            option.setTextColor(Color.BLACK);
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
            option.setPadding(width / 15, width / 30, width / 15, width / 30);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onCategorySelected(category.id);
                }
            });
            list.addView(option);
        }
        setContentView(list);
    }

    public interface OptionsListener {
        void onCategorySelected(int categoryId);
    }
}
