/*
 * Builds a dimmed full-screen layer with a rounded card pinned to its bottom, coloured for the
 * light or dark theme. show adds the layer to a container and fades it in. hide fades it out and
 * removes it from its parent once the fade ends. Taps on the dim area hide the layer, while the
 * card takes its own taps. Content goes into panel, directly or through addLabel.
 */
package app.launcher.core.control.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.test.app.custom.TextB;
import com.test.app.utils.PrefsUtils;

/**
 * A panel that slides over a page: it counts as open while it is a child of the page's container.
 * A tap beside the card closes it.
 */
public class ControlPanelView extends RelativeLayout {
    public final LinearLayout panel;
    public final boolean lightTheme;
    public final int screenWidth;

    public ControlPanelView(Context context) {
        super(context);
        lightTheme = PrefsUtils.isLightTheme(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // An alpha of 0x66 (102 of 255) lays about 40% black over the page.
        setBackgroundColor(Color.parseColor("#66000000"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps on the card stop here and never reach the layer's hide handler.
        panel.setClickable(true);
        int padding = screenWidth / 25;
        // The bottom padding is twice the others, e.g. 43px on the sides and top and 86px at the
        // bottom on a 1080px screen.
        panel.setPadding(padding, padding, padding, padding * 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(lightTheme ? Color.WHITE : Color.parseColor("#1C1C1E"));
        // The corner radius is width/20, e.g. 54px on a 1080px screen.
        background.setCornerRadius(screenWidth / 20f);
        panel.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(panel, params);
    }

    public void addLabel(int text) {
        TextB label = new TextB(getContext());
        label.setText(text);
        label.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 4f / 100);
        label.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
        panel.addView(label);
    }

    public void show(RelativeLayout container) {
        // Adds the layer only when it is not already a child, so a second show cannot add the same
        // view twice, which addView would reject with an exception.
        if (container.indexOfChild(this) == -1) {
            // Starts transparent so the animation fades it in.
            setAlpha(0f);
            container.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            animate().alpha(1f).setDuration(300).withEndAction(null).start();
        }
    }

    public void hide() {
        // Removal waits for the 300ms fade; until then the layer stays a child, so a show during
        // the fade does nothing.
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Skips removal when the layer has no parent by the time the fade ends.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ControlPanelView.this);
                }
            }
        }).start();
    }
}
