/*
 * Base for settings pages built in code: the constructor applies the theme background, then
 * subclasses stack a title with setTitle, a weighted body with getContentLayout and rounded cards
 * with createItemsLayout or findSection. addItems turns ControlStub entries into SettingItem rows,
 * resolving each app's icon and label through PackageManager. refresh recomputes enabled from the
 * accessibility and storage checks, and showPermissionHint adds a row whose button calls
 * requestPermission. requestPermission casts screenCallback to ControlActivity, so
 * setDialogPerResult must have been given one before the button is tapped.
 */
package com.test.app.control.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.iphonelauncher.ilauncher.R;
import com.karumi.dexter.Dexter;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;
import com.test.app.dialog.ScreenCallback;
import com.test.app.service.ServiceControl;
import com.test.app.utils.PermissionUtils;
import com.test.app.utils.PrefsUtils;

import app.control.ControlActivity;
import app.control.PermissionHandler;
import app.control.misc.ControlStub;

import java.util.ArrayList;

/**
 * A settings page: a title, then sections of rows stacked in a vertical LinearLayout, in the
 * colours of the app's theme. enabled says whether the permissions the page needs are held;
 * until showPermissionHint creates it, contentLayout stays null.
 */
public class BaseAppView extends LinearLayout {
    /**
     * Starts false and only changes when refresh runs, so it can lag behind permissions granted in
     * the meantime.
     */
    public boolean enabled;
    public View contentLayout;
    /**
     * Set through setDialogPerResult; requestPermission casts it to ControlActivity, so it must be
     * non-null and of that type by then.
     */
    public ScreenCallback screenCallback;
    public final boolean lightTheme;
    public final int screenWidth;
    /**
     * Cards by caller key; a second createItemsLayout with the same key replaces the entry, while
     * the older card stays on the page.
     */
    private final SparseArray<LinearLayout> sections = new SparseArray<>();

    public BaseAppView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        lightTheme = PrefsUtils.isLightTheme(activity);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Light pages are light grey so the white cards of createItemsLayout stand out; dark pages
        // are black under #1C1C1E cards.
        setBackgroundColor(lightTheme ? Color.parseColor("#F2F2F7") : Color.BLACK);
        // A page keeps its taps, so none reaches the page underneath.
        setClickable(true);
    }

    public int textColor() {
        return lightTheme ? Color.BLACK : Color.WHITE;
    }

    public void setTitle(int title) {
        TextB text = new TextB(getContext());
        text.setText(title);
        text.setTextColor(textColor());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 7f / 100);
        text.setPadding(screenWidth / 20, screenWidth / 15, screenWidth / 20, screenWidth / 40);
        // Inserted at index 0, so the title lands above everything already added, whether it is
        // set before or after the body.
        addView(text, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The body below the title, filling the rest of the page.
     */
    public LinearLayout getContentLayout() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        // Height 0 with weight 1 lets the body take the height the other children leave; several
        // bodies would split that space equally.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return content;
    }

    /**
     * Appends a new rounded card for rows; findSection(key) finds the last one made with key.
     */
    public LinearLayout createItemsLayout(int key) {
        LinearLayout section = new LinearLayout(getContext());
        section.setOrientation(VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(lightTheme ? Color.WHITE : Color.parseColor("#1C1C1E"));
        background.setCornerRadius(getResources().getDimension(R.dimen.border_layout_setting));
        section.setBackground(background);
        // Clips rows to the card's rounded outline, so their backgrounds do not square off the
        // corners.
        section.setClipToOutline(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = screenWidth / 25;
        // No top margin: cards are spaced by each one's bottom margin, 43 px at 1080 px width.
        params.setMargins(margin, 0, margin, margin);
        addView(section, params);
        sections.put(key, section);
        return section;
    }

    public LinearLayout findSection(int key) {
        LinearLayout section = sections.get(key);
        // Reuses one card per key and creates it on first use, so rows added under the same key
        // share a card.
        return section != null ? section : createItemsLayout(key);
    }

    /**
     * One row per app of the list, with the app's icon and name.
     */
    public void addItems(LinearLayout section, ArrayList<ControlStub> items) {
        PackageManager pm = getContext().getPackageManager();
        for (ControlStub item : items) {
            SettingItem row = new SettingItem(getContext());
            // A null label falls back to the activity's own label, and failing that to the package
            // name.
            CharSequence title = item.label;
            try {
                // Either lookup throws NameNotFoundException if the component is not installed;
                // then the row shows the placeholder icon and, without a given label, the package
                // name.
                row.iconView.setImageDrawable(pm.getActivityIcon(new ComponentName(item.packageName, item.className)));
                if (title == null) {
                    title = pm.getActivityInfo(new ComponentName(item.packageName, item.className), 0).loadLabel(pm);
                }
            } catch (PackageManager.NameNotFoundException e) {
                row.iconView.setImageResource(R.drawable.icon_null);
            }
            row.titleView.setText(title == null ? item.packageName : title);
            // Each row is a seventh of the width tall: 154 px at 1080 px.
            section.addView(row, LayoutParams.MATCH_PARENT, screenWidth / 7);
        }
    }

    /**
     * The page works once ServiceControl runs as an accessibility service and the app may keep
     * its images.
     */
    public void refresh() {
        // Both checks must pass; the overlay permission that showPermissionHint may ask for is not
        // part of enabled.
        enabled = PermissionUtils.isAccessibilityEnabled(getContext()) && PermissionUtils.hasStoragePermission(getContext());
    }

    /**
     * Adds the hint that asks for the missing permission; overlay pages also need to draw over
     * other apps.
     */
    public void showPermissionHint(final boolean overlay) {
        LinearLayout hint = new LinearLayout(getContext());
        hint.setGravity(Gravity.CENTER_VERTICAL);
        int padding = screenWidth / 25;
        hint.setPadding(padding, padding, padding, padding);
        TextM text = new TextM(getContext());
        text.setText(R.string.please_grant);
        text.setTextColor(textColor());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 3.6f / 100);
        // Width 0 with weight 1 gives the message all space left after the grant button, which
        // keeps its natural size at the end.
        hint.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextB grant = new TextB(getContext());
        grant.setText(R.string.grant);
        grant.setTextColor(Color.parseColor("#3478F6"));
        grant.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 4f / 100);
        grant.setPadding(padding, padding / 2, 0, padding / 2);
        hint.addView(grant);
        grant.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(overlay);
            }
        });
        // Each call points contentLayout at the newest hint; an earlier hint stays added to the
        // page.
        contentLayout = hint;
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void requestPermission(boolean overlay) {
        ControlActivity host = (ControlActivity) screenCallback;
        Context context = getContext();
        // One permission per tap, in order: accessibility first, then overlay when the page asks
        // for it, then storage; each later tap moves on once the earlier one is granted.
        if (!PermissionUtils.isAccessibilityEnabled(context)) {
            host.permissionLauncher.launch(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else if (overlay && !PermissionUtils.canDrawOverlays(context)) {
            host.permissionLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        } else {
            // Dexter shows the runtime permission dialog and reports the answer to a
            // PermissionHandler bound to the host activity.
            Dexter.withContext(host).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionHandler(host)).check();
        }
    }

    public void setDialogPerResult(ScreenCallback screenCallback) {
        this.screenCallback = screenCallback;
    }

    public Intent createServiceIntent(int code) {
        // Passes code to ServiceControl under the "data_id_notification" extra; the caller decides
        // how the intent is used.
        return new Intent(getContext(), ServiceControl.class).putExtra("data_id_notification", code);
    }
}
