/*
 * Takes the all-apps and hidden-apps lists when they change, logs their sizes, closes the loading
 * dialog and stores both lists on the activity. It then refreshes one of four views attached to
 * the activity's container, checking the hidden-apps view, app list, icon-change view and app
 * library in that order and updating only the first one found.
 */
package app.main.listener;

import android.util.Log;

import com.test.app.ui.main.MainActivity;

import com.test.app.dialog.LoadingDialog;
import app.model.AppInfo;
import com.launcher.app.util.AppsListener;

import java.util.ArrayList;

public class AppListListener implements AppsListener {
    public final LoadingDialog dialog;
    public final MainActivity activity;

    public AppListListener(MainActivity mainActivity, LoadingDialog loadingDialog) {
        activity = mainActivity;
        dialog = loadingDialog;
    }

    @Override
    public void onAppsChanged(ArrayList<AppInfo> allApps, ArrayList<AppInfo> hiddenApps) {
        Log.d(MainActivity.TAG, "onListenApps: allApps: " + allApps.size());
        Log.d(MainActivity.TAG, "onListenApps: hiddenApps: " + hiddenApps.size());
        // A destroyed activity gets nothing: the dialog is left as is and the lists are not
        // stored.
        if (activity.isDestroyed()) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        activity.allApps = allApps;
        activity.hiddenApps = hiddenApps;
        // indexOfChild returns -1 for a view not in the container; only the hidden-apps view
        // receives both lists.
        if (activity.hiddenAppsView != null && activity.container.indexOfChild(activity.hiddenAppsView) != -1) {
            activity.hiddenAppsView.setApps(activity.allApps, activity.hiddenApps);
        } else if (activity.appListLayout != null && activity.container.indexOfChild(activity.appListLayout) != -1) {
            activity.appListLayout.setAllApp(activity.allApps);
        } else if (activity.iconChangeView != null && activity.container.indexOfChild(activity.iconChangeView) != -1) {
            activity.iconChangeView.setupList(activity.allApps, activity.container, activity);
        } else if (activity.appLibraryView != null && activity.container.indexOfChild(activity.appLibraryView) != -1) {
            activity.appLibraryView.setAllApp(activity.allApps);
        }
    }
}
