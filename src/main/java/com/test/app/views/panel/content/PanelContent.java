/*
 * Builds the panel's scrolling body as a vertical stack of two views: a four-column grid of
 * control tiles and a list of notification cards. Both are built in code, sized from the screen
 * width and rebuilt whole on each change. loadControls reads the hidden controls from PrefsUtils
 * and skips them, and setItems replaces every notification row. Taps on a row go to the list's
 * NotificationResult. After setItems the list scrolls its ScrollState back to the top, once
 * setMyScrollView has attached one.
 */
package com.test.app.views.panel.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.common.ScrollState;
import com.test.app.utils.PrefsUtils;
import com.test.app.views.panel.NotificationResult;
import com.test.app.views.panel.PanelCallback;
import com.test.app.views.panel.model.NotificationItem;

import app.launcher.core.control.view.ControlNativeView;

import java.util.ArrayList;

/**
 * What the panel scrolls: the controls kept on the custom-controls page, then the notifications.
 */
public class PanelContent extends LinearLayout {
    public PanelCallback callback;
    public final ControlList controlList;
    public final NotificationList notificationList;

    public PanelContent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Side padding is a 25th of the screen width and top and bottom padding an eighth: 43 and
        // 135 pixels on a 1080-wide screen.
        setPadding(width / 25, width / 8, width / 25, width / 8);
        controlList = new ControlList(context);
        addView(controlList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        notificationList = new NotificationList(context);
        addView(notificationList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * A new drawable is made on every call, so each tile or row gets its own background and
     * changing one never changes another.
     */
    static GradientDrawable card(int color, float radius) {
        GradientDrawable card = new GradientDrawable();
        card.setColor(color);
        card.setCornerRadius(radius);
        return card;
    }

    /**
     * A tile for each control that is not switched off on the custom-controls page.
     */
    public static class ControlList extends GridLayout {
        public ScrollState scrollView;

        public ControlList(Context context) {
            super(context);
            // Four columns fit: on a 1080-wide screen each tile is 205 wide plus two 10-pixel
            // margins, 225 per column and 900 in all. That is within the 994 left after the
            // panel's side padding.
            setColumnCount(4);
            // Built once here; calling loadControls again after the hidden list changes rebuilds
            // the grid, since it removes every tile first.
            loadControls();
        }

        public void setMyScrollView(ScrollState scrollView) {
            this.scrollView = scrollView;
        }

        public void loadControls() {
            removeAllViews();
            ArrayList<String> hidden = PrefsUtils.getHiddenControls(getContext());
            int width = getResources().getDisplayMetrics().widthPixels;
            int size = width * 19 / 100;
            // CONTROLS, ICONS and TITLES are read at the same index, so the three arrays must stay
            // in the same order, with ICONS and TITLES at least as long as CONTROLS.
            for (int i = 0; i < ControlNativeView.CONTROLS.length; i++) {
                // Matching is by exact string. A skipped control still uses up its index, so the
                // icons and titles of the remaining controls stay aligned.
                if (hidden.contains(ControlNativeView.CONTROLS[i])) {
                    continue;
                }
                LinearLayout tile = new LinearLayout(getContext());
                tile.setOrientation(VERTICAL);
                tile.setGravity(Gravity.CENTER);
                tile.setBackground(card(Color.parseColor("#66000000"), size / 4f));
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(ControlNativeView.ICONS[i]);
                tile.addView(icon, size / 3, size / 3);
                TextView label = new TextView(getContext());
                label.setText(ControlNativeView.TITLES[i]);
                label.setTextColor(Color.WHITE);
                label.setSingleLine();
                // Text size is in raw pixels, 2.4 percent of the width or about 26 px on a
                // 1080-wide screen; a single line keeps long titles from growing the fixed-size
                // tile.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 2.4f / 100);
                tile.addView(label);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(width / 100, width / 100, width / 100, width / 100);
                addView(tile, params);
            }
        }
    }

    /**
     * The notifications, newest first; a tap goes to the NotificationResult.
     */
    public static class NotificationList extends LinearLayout {
        public ScrollState scrollView;
        public NotificationResult result;
        public final ArrayList<NotificationItem> items = new ArrayList<>();

        public NotificationList(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // The constructor shows the empty message at once; scrollView is still null here, so
            // no scroll happens.
            setItems(new ArrayList<NotificationItem>());
        }

        public void setMyScrollView(ScrollState scrollView) {
            this.scrollView = scrollView;
        }

        public void setNotificationResult(NotificationResult result) {
            this.result = result;
        }

        /**
         * Shows the list and scrolls the panel back to its top, where the newest one is.
         */
        public void setItems(ArrayList<NotificationItem> list) {
            items.clear();
            // The caller's list is not kept: its entries are copied into items, so later changes
            // to that list do not change what the view holds.
            items.addAll(list);
            removeAllViews();
            int width = getResources().getDisplayMetrics().widthPixels;
            // With no items only this message is added, and the loop below adds nothing.
            if (items.isEmpty()) {
                TextView empty = new TextView(getContext());
                empty.setText(R.string.no_notifications);
                empty.setTextColor(Color.WHITE);
                empty.setGravity(Gravity.CENTER);
                empty.setPadding(0, width / 10, 0, width / 10);
                addView(empty, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            PackageManager pm = getContext().getPackageManager();
            for (final NotificationItem item : items) {
                LinearLayout row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(width / 30, width / 30, width / 30, width / 30);
                row.setBackground(card(Color.parseColor("#E6FFFFFF"), width / 25f));
                ImageView icon = new ImageView(getContext());
                try {
                    // Falls back to the bundled placeholder when the notification's package is no
                    // longer installed.
                    icon.setImageDrawable(pm.getApplicationIcon(item.packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    icon.setImageResource(R.drawable.icon_null);
                }
                row.addView(icon, width / 10, width / 10);
                TextView text = new TextView(getContext());
                text.setTextColor(Color.BLACK);
                text.setPadding(width / 30, 0, 0, 0);
                // A null text shows the title alone; otherwise the title and text go on two lines.
                text.setText(item.text == null ? item.title : item.title + "\n" + item.text);
                // Zero width with weight 1 makes the text take whatever width the icon leaves.
                row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // result is read at tap time, so a NotificationResult set after setItems
                        // still receives the tap; with none set the tap does nothing.
                        if (result != null) result.onNotificationClick(item);
                    }
                });
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, width / 50, 0, 0);
                addView(row, params);
            }
            // Scrolls only once setMyScrollView has attached a scroller.
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }
}
