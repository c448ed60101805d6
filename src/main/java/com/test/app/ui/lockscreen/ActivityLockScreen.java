package com.test.app.ui.lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.test.app.service.ServiceControl;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PrefsUtils;

import app.control.ControlActivity;
import app.lock.ui.LockScreenView;

import java.io.File;

/**
 * Hosts the lock-screen settings above a banner; the passcode pad opens over the whole page.
 */
public class ActivityLockScreen extends ControlActivity {
    public LockScreenView lockScreenView;
    public final ActivityResultLauncher<String> wallpaperPicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    onWallpaperPicked(uri);
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockScreenView = new LockScreenView(this);
        controlView = lockScreenView;
        lockScreenView.setDialogPerResult(this);
        lockScreenView.lockActivity = this;
        // The passcode pad covers the page, not only the scrolling content.
        lockScreenView.container = setPageAboveBanner(lockScreenView);
    }

    /**
     * Tells ServiceControl that the lock wallpaper changed (code 6).
     */
    public void reloadWallpaper() {
        startService(new Intent(this, ServiceControl.class).putExtra("data_id_notification", 6));
    }

    public void pickWallpaper() {
        wallpaperPicker.launch("image/*");
    }

    /**
     * Keeps a copy of the picked image as the lock wallpaper, in place of the previous copy.
     */
    public void onWallpaperPicked(Uri uri) {
        if (uri == null) return;
        File file = new File(getFilesDir(), "lock" + System.currentTimeMillis() + ".jpg");
        if (IconLoader.copyToFile(this, uri, file)) {
            String previous = PrefsUtils.getLockWallpaper(this);
            if (!PrefsUtils.WALLPAPER_DEFAULT.equals(previous)) {
                new File(previous).delete();
            }
            PrefsUtils.setLockWallpaper(this, file.getAbsolutePath());
            reloadWallpaper();
        }
    }

    @Override
    public void onBackPressed() {
        if (lockScreenView.container.indexOfChild(lockScreenView.passwordOverlay) != -1) {
            lockScreenView.passwordCallback.onCancel();
        } else {
            super.onBackPressed();
        }
    }
}
