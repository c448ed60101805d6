package app.main.listener;

import app.model.AppInfo;

import java.util.Comparator;

/**
 * Orders entries by label with case-sensitive String.compareTo. Elements that are not AppInfo
 * throw ClassCastException.
 */
public class AppNameComparator implements Comparator {

    public AppNameComparator(HiddenAppsView hiddenAppsView) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        AppInfo appInfo = (AppInfo) o1;
        AppInfo appInfo2 = (AppInfo) o2;
        return appInfo.label.compareTo(appInfo2.label);
    }
}
