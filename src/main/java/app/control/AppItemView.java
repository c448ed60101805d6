/*
 * Builds an app row in code: an icon a tenth of the screen wide, a single-line title that takes
 * the remaining width, and a one-character action mark at the end. Every size comes from the
 * screen width, so the row scales with the device. setApp fills the icon and title, setImAction
 * sets the mark, and setLayoutClick forwards taps on the whole row to a LayoutClickListener.
 */
package app.control;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.app.custom.TextM;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PrefsUtils;

import app.model.AppInfo;
import app.ui.view.LayoutClickListener;

/**
 * An app row: icon, name (the custom name when set) and an action mark at the end.
 */
public class AppItemView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView actionView;
    /**
     * Kept because IconLoader needs the pixel size to draw the icon; on a 1080px-wide screen it is
     * 108.
     */
    public final int iconSize;

    public AppItemView(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least a seventh of the width tall, e.g. 154px on a 1080px screen.
        setMinimumHeight(width / 7);
        int margin = width / 25;
        iconSize = width / 10;
        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The horizontal margin is width/25 and the vertical one a third of that, e.g. 43px and
        // 14px on a 1080px screen.
        iconParams.setMargins(margin, margin / 3, margin, margin / 3);
        addView(iconView, iconParams);
        titleView = new TextM(context);
        titleView.setTextColor(PrefsUtils.isLightTheme(context) ? Color.BLACK : Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.8f / 100);
        titleView.setSingleLine();
        // Zero width with weight 1 lets the title fill whatever the icon and the mark leave free.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionView = new TextView(context);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 6f / 100);
        actionView.setPadding(margin, 0, margin, 0);
        addView(actionView);
    }

    /**
     * true marks a shown app (a tap hides it), false a hidden one (a tap shows it).
     */
    public void setImAction(boolean shown) {
        // A red minus for a shown app, a green plus for a hidden one.
        actionView.setText(shown ? "−" : "+");
        actionView.setTextColor(Color.parseColor(shown ? "#FF3B30" : "#34C759"));
    }

    public void setApp(AppInfo app) {
        IconLoader.showAppIcon(iconView, app, iconSize);
        // An empty custom name counts as unset, so the label is shown instead.
        titleView.setText(app.customName != null && !app.customName.isEmpty() ? app.customName : app.label);
    }

    public void setLayoutClick(final LayoutClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
