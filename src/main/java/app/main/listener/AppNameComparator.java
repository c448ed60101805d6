package app.main.listener;

import com.launcher.app.model.AppEntry;
import com.launcher.app.model.AppInfo;

import java.util.Comparator;

/**
 * Orders entries by appName with case-sensitive String.compareTo. Elements that are not AppInfo
 * throw ClassCastException.
 */
public class AppNameComparator implements Comparator {

    public AppNameComparator(HiddenAppsView hiddenAppsView) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        AppEntry appInfo = (AppInfo) o1;
        AppEntry appInfo2 = (AppInfo) o2;
        return appInfo.appName.compareTo(appInfo2.appName);
    }
}
