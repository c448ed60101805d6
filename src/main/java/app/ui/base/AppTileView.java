package app.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import app.control.AppItemView;

/**
 * An app-library row: icon, name and the app's category at the end.
 */
public class AppTileView extends AppItemView {
    public final TextView categoryView;

    public AppTileView(Context context) {
        super(context);
        categoryView = actionView;
        categoryView.setTextColor(Color.parseColor("#8E8E93"));
        categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 3.4f / 100);
    }
}
