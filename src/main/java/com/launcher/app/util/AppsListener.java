package com.launcher.app.util;

import app.model.AppInfo;

import java.util.ArrayList;

/**
 * Receives the shown and the hidden apps, on the main thread.
 */
public interface AppsListener {
    void onAppsChanged(ArrayList<AppInfo> allApps, ArrayList<AppInfo> hiddenApps);
}
