/*
 * Confirming stores REQUEST_HOME in the activity's requestCode and then opens the system Home
 * settings screen through its settingsLauncher; dismissDialog only closes the dialog.
 */
package app.main.listener;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.test.app.ui.main.MainActivity;

import com.launcher.app.dialog.DialogCallback;

public class HomeSettingsListener implements DialogCallback {
    public final MainActivity activity;

    public HomeSettingsListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        // requestCode is set before launch so the value is already in place when the result comes
        // back.
        activity.requestCode = MainActivity.REQUEST_HOME;
        activity.settingsLauncher.launch(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    @Override
    public void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
