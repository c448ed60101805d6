/*
 * Comparator for AppInfo lists; a null label on either side throws NullPointerException, and
 * "Zoom" sorts before "apple".
 */
package app.main.listener;

import app.model.AppInfo;

import java.util.Comparator;

/**
 * Orders entries by label with case-sensitive String.compareTo.
 */
public class AppNameComparator implements Comparator<AppInfo> {

    public AppNameComparator(HiddenAppsView hiddenAppsView) {
    }

    @Override
    public int compare(AppInfo appInfo, AppInfo appInfo2) {
        return appInfo.label.compareTo(appInfo2.label);
    }
}
