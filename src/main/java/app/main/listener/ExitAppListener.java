/*
 * Handles exit confirmation: confirming runs ShareUtils.onAppExit and then finishAndRemoveTask,
 * which finishes the activity and removes its task from recent tasks; dismissDialog only closes
 * the dialog.
 */
package app.main.listener;

import android.app.Dialog;

import com.test.app.ui.main.MainActivity;

import com.helper.ShareUtils;
import com.launcher.app.dialog.DialogCallback;

public class ExitAppListener implements DialogCallback {
    public final MainActivity activity;

    public ExitAppListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        ShareUtils.onAppExit(activity);
        activity.finishAndRemoveTask();
    }

    @Override
    public void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
