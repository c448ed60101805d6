/*
 * Queries every launcher activity on a background thread, skips this app's own entries, builds an
 * AppInfo for each with its stored category, and sorts it into the shown or the hidden list by
 * matching package and class against the saved hidden components. Both lists are handed to the
 * listener on the main thread.
 */
package com.launcher.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.test.app.utils.PrefsUtils;

import app.model.AppInfo;
import app.model.component.AppComponent;

import java.util.ArrayList;

/**
 * Lists the launchable apps off the main thread and splits off the ones saved as hidden.
 */
public class AppsLoader implements Runnable {
    public final Context context;
    public final AppsListener listener;

    public AppsLoader(Context context, AppsListener listener) {
        // Keeps the application context, so the worker thread holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static void load(Context context, AppsListener listener) {
        // Each call starts a new thread; overlapping calls deliver their results in whatever order
        // they finish.
        new Thread(new AppsLoader(context, listener)).start();
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppComponent> hiddenSet = PrefsUtils.getHiddenApps(context);
        final ArrayList<AppInfo> allApps = new ArrayList<>();
        final ArrayList<AppInfo> hiddenApps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // Entries from this package are dropped, so the launcher never lists itself.
            if (info.activityInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.packageName = info.activityInfo.packageName;
            app.className = info.activityInfo.name;
            app.label = String.valueOf(info.loadLabel(pm));
            // The category is looked up per package and class from stored preferences; the model
            // uses -1 for undefined.
            app.category = PrefsUtils.getCategory(context, app.packageName, app.className);
            (isHidden(hiddenSet, app) ? hiddenApps : allApps).add(app);
        }
        // Posting to the main looper lets the listener touch views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAppsChanged(allApps, hiddenApps);
            }
        });
    }

    private static boolean isHidden(ArrayList<AppComponent> hiddenSet, AppInfo app) {
        for (AppComponent component : hiddenSet) {
            // A match needs both package and class, so a package with two launcher activities can
            // have one hidden and the other shown.
            if (app.packageName.equals(component.packageName) && app.className.equals(component.className)) {
                return true;
            }
        }
        return false;
    }
}
