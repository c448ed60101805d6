/*
 * Answers whether the app holds runtime permissions and special access: storage, drawing over
 * other apps, and being an enabled notification listener or accessibility service. The last two
 * are read from the system's secure settings.
 */
package com.test.app.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.test.app.service.MyServiceNotification;
import com.test.app.service.ServiceControl;

/**
 * Runtime and special-access permission checks.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Under scoped storage the app writes only its own files, so no permission is needed.
     */
    public static boolean hasStoragePermission(Context context) {
        return isScopedStorage(context) || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isScopedStorage(Context context) {
        // Depends only on running on Android 10 (API 29) or later; the context is not used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean canDrawOverlays(Context context) {
        // Before Android 6.0 overlay access came with installation, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private static boolean isListed(Context context, String setting, Class<?> service) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), setting);
        String name = new ComponentName(context, service).flattenToString();
        // The setting is a colon-separated list of flattened component names. Wrapping both sides
        // in colons matches whole entries only, so a name that is a prefix of another entry does
        // not count. A setting never written reads as null and gives false.
        return enabled != null && (":" + enabled + ":").contains(":" + name + ":");
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        return isListed(context, "enabled_notification_listeners", MyServiceNotification.class);
    }

    /**
     * Whether ServiceControl, which draws the panels, is an enabled accessibility service.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        return isListed(context, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, ServiceControl.class);
    }
}
