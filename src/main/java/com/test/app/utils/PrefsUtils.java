/*
 * Reads and writes the app's settings in one private SharedPreferences file; each getter supplies
 * its default while the key is absent. The get and put helpers open the file on every call and
 * write with apply, which updates memory at once and saves to disk in the background. Lists and
 * the video settings are stored as Gson JSON strings. Some settings share a key: the
 * notification-handle methods use the control-handle keys, and setBackgroundPath writes the key
 * getWallpaperPath reads.
 */
package com.test.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.launcher.core.model.VideoSettings;
import app.model.component.AppComponent;

import java.util.ArrayList;

/**
 * Every setting of the app, kept in the "sharedpreferences" file. A passcode of "" means none,
 * and "wallpaper_default" marks the system wallpaper.
 */
public class PrefsUtils {
    public static final String WALLPAPER_DEFAULT = "wallpaper_default";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isLightTheme(Context context) {
        // The light theme applies until a choice is stored.
        return get(context, "light_theme", true);
    }

    public static void setLightTheme(Context context, boolean light) {
        put(context, "light_theme", light);
    }

    public static float getIconSize(Context context) {
        return prefs(context).getFloat("icon_size", 15f);
    }

    public static float getLabelSize(Context context) {
        return prefs(context).getFloat("label_size", 3f);
    }

    public static boolean isShowNavigationBar(Context context) {
        return get(context, "show_navigation_bar", true);
    }

    public static boolean isStylePhone8(Context context) {
        return get(context, "style_phone_8", false);
    }

    public static boolean isBadgeEnabled(Context context) {
        return get(context, "ena_notification_badges", false);
    }

    /**
     * {width, height, top offset} of the content area; the display size until one is stored.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SharedPreferences p = prefs(context);
        // Each stored value replaces its display default on its own, so a stored width with no
        // stored height still pairs with the display's height; the top offset defaults to 0.
        return new int[]{p.getInt("screen_width", metrics.widthPixels),
                p.getInt("screen_height", metrics.heightPixels), p.getInt("screen_top", 0)};
    }

    public static void setScreenSize(Context context, int[] size) {
        // Expects at least three elements in getScreenSize's order and writes them in one edit, so
        // the three keys change together.
        prefs(context).edit().putInt("screen_width", size[0]).putInt("screen_height", size[1])
                .putInt("screen_top", size[2]).apply();
    }

    public static VideoSettings getVideoSettings(Context context) {
        String json = prefs(context).getString("record", "");
        // The empty default skips Gson, and a stored JSON null makes fromJson return null; both
        // cases give a fresh VideoSettings with its own defaults.
        VideoSettings settings = json.isEmpty() ? null : new Gson().fromJson(json, VideoSettings.class);
        return settings == null ? new VideoSettings() : settings;
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("passcode", "");
    }

    public static void savePassword(Context context, String password) {
        put(context, "passcode", password);
    }

    public static boolean isLockEnabled(Context context) {
        return get(context, "ena_lock", false);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        put(context, "ena_lock", enabled);
    }

    public static String getLockWallpaper(Context context) {
        // Callers must check for WALLPAPER_DEFAULT before treating the value as a file path.
        return prefs(context).getString("lock_wallpaper", WALLPAPER_DEFAULT);
    }

    public static void setLockWallpaper(Context context, String path) {
        put(context, "lock_wallpaper", path);
    }

    /**
     * The control-center background: WALLPAPER_DEFAULT or the path of a cropped image.
     */
    public static String getWallpaperPath(Context context) {
        return prefs(context).getString("control_wallpaper", WALLPAPER_DEFAULT);
    }

    public static void setBackgroundPath(Context context, String path) {
        put(context, "control_wallpaper", path);
    }

    /**
     * The swipe handle is shown while the notification center or the control center is on.
     */
    public static boolean isOverlayEnabled(Context context) {
        return isNotificationEnabled(context) || isControlCenterEnabled(context);
    }

    /**
     * {width, height, colour} of the swipe handle, which the notification and control-center
     * pages both set.
     */
    public static int[] getSizeSettings(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        SharedPreferences p = prefs(context);
        // Defaults come from the screen width: on a 1080-pixel-wide screen the handle is 432 wide
        // (four tenths, integer division) and 54 high (a twentieth), in grey.
        return new int[]{p.getInt("control_width", width * 4 / 10), p.getInt("control_height", width / 20),
                p.getInt("control_color", Color.parseColor("#8E8E93"))};
    }

    public static void setHandleColor(Context context, int color) {
        put(context, "control_color", color);
    }

    public static void setHandleWidth(Context context, int width) {
        put(context, "control_width", width);
    }

    public static void setHandleHeight(Context context, int height) {
        put(context, "control_height", height);
    }

    /**
     * The notification page sets the same one handle.
     */
    public static int[] getNotificationSize(Context context) {
        return getSizeSettings(context);
    }

    public static void setNotificationStyle(Context context, int color) {
        setHandleColor(context, color);
    }

    public static void setNotificationWidth(Context context, int width) {
        setHandleWidth(context, width);
    }

    public static void setNotificationHeight(Context context, int height) {
        setHandleHeight(context, height);
    }

    public static boolean isControlCenterEnabled(Context context) {
        return get(context, "ena_control_center", false);
    }

    public static void setControlCenterEnabled(Context context, boolean enabled) {
        put(context, "ena_control_center", enabled);
    }

    public static boolean isNightShiftEnabled(Context context) {
        // Night shift has two separate switches, on and scheduled, and neither setter changes the
        // other.
        return get(context, "night_shift", false);
    }

    public static void setNightShiftEnabled(Context context, boolean enabled) {
        put(context, "night_shift", enabled);
    }

    public static boolean isNightShiftScheduled(Context context) {
        return get(context, "night_shift_schedule", false);
    }

    public static void setNightShiftScheduled(Context context, boolean scheduled) {
        put(context, "night_shift_schedule", scheduled);
    }

    public static void setRecordEnabled(Context context, boolean enabled) {
        put(context, "ena_record", enabled);
    }

    /**
     * The notification page's vibration switch.
     */
    public static void setNotificationVibration(Context context, boolean enabled) {
        put(context, "vibration_notification", enabled);
    }

    /**
     * The control-center page's vibration switch.
     */
    public static void setControlVibration(Context context, boolean enabled) {
        put(context, "vibration_control", enabled);
    }

    public static boolean isNotificationEnabled(Context context) {
        return get(context, "ena_notification", false);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        put(context, "ena_notification", enabled);
    }

    /**
     * Controls the control panel leaves out, chosen on the custom-controls page.
     */
    public static ArrayList<String> getHiddenControls(Context context) {
        // A missing key reads as "[]", which Gson parses to an empty list, so callers such as the
        // control list can call contains on it at once.
        String json = prefs(context).getString("hidden_controls", "[]");
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void setHiddenControls(Context context, ArrayList<String> controls) {
        // Stored as a JSON array of strings; an entry hides a control only if it equals that
        // control's name in ControlNativeView.CONTROLS exactly.
        put(context, "hidden_controls", new Gson().toJson(controls));
    }

    /**
     * null stands for "none hidden" and removes the key.
     */
    public static void saveHiddenApps(Context context, ArrayList<AppComponent> apps) {
        // Any non-null list is stored as JSON, so an empty list keeps the key with the value "[]".
        put(context, "hidden_apps", apps == null ? null : new Gson().toJson(apps));
    }

    public static ArrayList<AppComponent> getHiddenApps(Context context) {
        // A missing key gives a new empty list. A stored one is rebuilt into AppComponent objects
        // through the TypeToken, which keeps the element type that erasure would lose.
        String json = prefs(context).getString("hidden_apps", null);
        return json == null ? new ArrayList<AppComponent>()
                : new Gson().<ArrayList<AppComponent>>fromJson(json, new TypeToken<ArrayList<AppComponent>>() {
        }.getType());
    }

    public static int getCategory(Context context, String packageName, String className) {
        // One key per activity: package p with class p.Main is stored under "category_p/p.Main".
        // -1 means no category is stored.
        return prefs(context).getInt("category_" + packageName + "/" + className, -1);
    }

    public static void setCategory(Context context, String packageName, String className, int category) {
        // Builds the key exactly as getCategory does, so the value written here is the one read
        // back.
        put(context, "category_" + packageName + "/" + className, category);
    }
}
