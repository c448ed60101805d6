/*
 * Builds one settings row in code: a horizontal LinearLayout holding icon, weighted title, badge,
 * arrow and switch, with a thin divider pinned to the bottom of the RelativeLayout. Badge, arrow
 * and switch all start GONE, and the owner reveals the ones it needs with showBadge, showArrow or
 * setSwitch. setSwitch connects the switch's status listener to the caller's SwitchListener and
 * makes a tap on the row call toggle, while setStatus only sets the switch state.
 */
package com.test.app.control.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.app.custom.TextM;
import com.test.app.custom.ViewSwitch;
import com.test.app.utils.PrefsUtils;

/**
 * A settings row: icon, title, and an arrow, a switch or a badge, over a divider. The row's id is
 * its title resource.
 */
public class SettingItem extends RelativeLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView badgeView;
    public final TextView arrowView;
    public final ViewSwitch switchView;
    public final View divider;

    public SettingItem(Context context) {
        super(context);
        boolean light = PrefsUtils.isLightTheme(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = width / 25;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The inner row fills the whole item, so the height the parent gives the item centres all
        // children vertically.
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        iconView = new ImageView(context);
        // The icon is 7.5% of the width: 1080 × 75 / 1000 = 81 px.
        int iconSize = width * 75 / 1000;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(margin, 0, margin, 0);
        row.addView(iconView, iconParams);

        titleView = new TextM(context);
        titleView.setTextColor(light ? Color.BLACK : Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.8f / 100);
        titleView.setSingleLine();
        // Width 0 with weight 1: the title takes the space between the icon and the trailing views
        // and is cut to one line.
        row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        badgeView = new TextView(context);
        badgeView.setText("NEW");
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 2.6f / 100);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#FF3B30"));
        // A radius as large as the whole screen width exceeds any badge height, so both ends come
        // out fully round.
        badge.setCornerRadius(width);
        badgeView.setBackground(badge);
        badgeView.setPadding(width / 60, 0, width / 60, 0);
        badgeView.setVisibility(GONE);
        row.addView(badgeView);

        arrowView = new TextView(context);
        arrowView.setText("›");
        arrowView.setTextColor(Color.parseColor("#C7C7CC"));
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 6f / 100);
        arrowView.setPadding(margin / 2, 0, margin, 0);
        arrowView.setVisibility(GONE);
        row.addView(arrowView);

        switchView = new ViewSwitch(context);
        int switchHeight = (int) (width * 6.3f / 100);
        // The switch is 6.3% of the width tall at a 13.6 : 8.3 ratio: at 1080 px, (int) 68.04 = 68
        // px tall and (int) (68 × 13.6 / 8.3) = 111 px wide.
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams((int) (switchHeight * 13.6f / 8.3f), switchHeight);
        switchParams.setMargins(0, 0, margin, 0);
        switchView.setVisibility(GONE);
        row.addView(switchView, switchParams);

        divider = new View(context);
        divider.setBackgroundColor(light ? Color.parseColor("#E5E5EA") : Color.parseColor("#38383A"));
        // At least 1 px thick; at 1080 px it is 1080 / 400 = 2 px after integer division.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, width / 400));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        // Inset by both icon margins plus the icon: 43 × 2 + 81 = 167 px at 1080 px, which is
        // where the title starts.
        dividerParams.setMargins(margin * 2 + iconSize, 0, 0, 0);
        addView(divider, dividerParams);
    }

    public void setIconAndTitle(int icon, int title) {
        iconView.setImageResource(icon);
        titleView.setText(title);
        // Using the title resource as the id lets findViewById locate the row by its title.
        setId(title);
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
    }

    /**
     * Shows a switch in the row. A tap on the row or the switch flips it and then tells the
     * listener the new state.
     */
    public void setSwitch(final SwitchListener listener, boolean on) {
        switchView.setVisibility(VISIBLE);
        switchView.setStatus(on);
        switchView.setStatusResult(new ViewSwitch.StatusListener() {
            @Override
            public void onStatusChanged(boolean status) {
                // Passes the row itself, so one listener can serve several rows and tell them
                // apart, e.g. by getId.
                listener.onSwitchChanged(SettingItem.this, status);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click only toggles; any report to the listener goes through the switch's
                // status listener.
                switchView.toggle();
            }
        });
    }

    /**
     * Sets the switch without telling the listener.
     */
    public void setStatus(boolean on) {
        switchView.setStatus(on);
    }

    public interface SwitchListener {
        void onSwitchChanged(SettingItem item, boolean check);
    }
}
