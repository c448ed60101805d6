/*
 * Builds the settings hub in code: a RelativeLayout container whose first child is a scrolling
 * SettingView, with later screens stacked over it as further children. SettingView reports through
 * the Screens object. Each open method creates its screen once, shows it, and fills it from
 * allApps, or starts the single app-list load while that list is still null. One settings launcher
 * serves both the notification-access page and the layout page, and requestCode tells their
 * results apart. Back removes one stacked screen at a time and asks before exiting once only the
 * settings remain.
 */
package com.test.app.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.iphonelauncher.ilauncher.R;
import com.launcher.app.dialog.ConfirmDialog;
import com.launcher.app.util.AppsLoader;
import com.test.app.BaseActivity;
import com.test.app.control.widget.SettingItem;
import com.test.app.dialog.LoadingDialog;
import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.layout.ActivityChangeLayout;
import com.test.app.ui.lockscreen.ActivityLockScreen;
import com.test.app.ui.notification.ActivityNotification;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PermissionUtils;

import app.ads.AdConfig;
import app.icon.change.IconChangeView;
import app.library.ui.AppLibraryView;
import app.main.listener.AdShowCallback;
import app.main.listener.AppActionCallback;
import app.main.listener.AppListListener;
import app.main.listener.ExitAppListener;
import app.main.listener.HiddenAppsView;
import app.main.listener.HomeSettingsListener;
import app.main.listener.SettingView;
import app.model.AppInfo;
import app.ui.apps.AppListLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * The settings hub. SettingView fills the screen; the app screens open over it in container and
 * get the app lists, which load once, off the main thread, behind a loading dialog.
 */
public class MainActivity extends BaseActivity implements IconChangeView.IconResultListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    public static final int REQUEST_HOME = 10;
    public static final int REQUEST_NOTIFICATION_ACCESS = 11;
    public static final int REQUEST_LAYOUT = 12;
    /**
     * Stays null until something assigns it; while it is null, each open method calls loadApps
     * instead of filling its screen.
     */
    public ArrayList<AppInfo> allApps;
    public ArrayList<AppInfo> hiddenApps;
    public HiddenAppsView hiddenAppsView;
    public AppListLayout appListLayout;
    public IconChangeView iconChangeView;
    public AppLibraryView appLibraryView;
    /**
     * Children above index 0 are the screens over the settings, in the order they were shown;
     * onBackPressed removes the last one.
     */
    public RelativeLayout container;
    public SettingView settingView;
    /**
     * Also serves as the flag that the app-list load has started, because it is created together
     * with that load.
     */
    public LoadingDialog loadingDialog;
    /**
     * SettingView's MainScreenCallbacks. A class cannot implement an interface nested in itself,
     * so the activity hands SettingView this inner object.
     */
    public final Screens screens = new Screens();
    /**
     * Set just before each settingsLauncher launch, because that one launcher carries two
     * different requests and onSettingsResult reads this value to tell them apart.
     */
    public int requestCode;
    /**
     * Both launchers are registered in field initializers, before the activity is started, as the
     * activity result API requires.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    onSettingsResult(result.getResultCode());
                }
            });
    public final ActivityResultLauncher<String> imageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    onImagePicked(uri);
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new RelativeLayout(this);
        ScrollView scrollView = new ScrollView(this);
        // fillViewport stretches SettingView to at least the screen height when its content is
        // shorter.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        settingView = new SettingView(this);
        settingView.setSettingResult(screens);
        addDirectRows();
        scrollView.addView(settingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view is the container's first child, so any screen added later lies above it.
        container.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(container);
        AdConfig adConfig = new AdConfig(this);
        // The interstitial loads only when this stored flag is true; when the flag is unset, it
        // counts as off.
        if (adConfig.prefs.getBoolean("interstitial_enable_main_activity", false)) {
            // AdShowCallback shows the "showing ad" dialog, then the interstitial.
            InterstitialAd.load(this, adConfig.getInterstitialId(), new AdRequest.Builder().build(), new AdShowCallback(this));
        }
        // When another app, or no app, is the default home, a dialog offers to change that.
        if (!isDefaultLauncher()) {
            new ConfirmDialog(this, R.string.default_launcher, R.string.default_content, new HomeSettingsListener(this)).show();
        }
    }

    /**
     * The rows SettingView handles by itself but does not build: premium and the social links.
     */
    private void addDirectRows() {
        // icons and titles are parallel arrays and must keep the same length, since both are
        // indexed by i up to icons.length.
        int[] icons = {R.drawable.ic_premium, R.drawable.ic_other_app, R.drawable.ic_tiw, R.drawable.ic_face, R.drawable.ic_insta};
        int[] titles = {R.string.go_premium, R.string.download_other_app, R.string.tiw, R.string.face, R.string.insta};
        LinearLayout section = settingView.createItemsLayout(0);
        // Rows are a seventh of the screen width tall, 154 px at 1080 px.
        int height = getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 0; i < icons.length; i++) {
            SettingItem item = new SettingItem(this);
            item.setIconAndTitle(icons[i], titles[i]);
            item.setOnClickListener(settingView);
            item.showArrow();
            if (i == icons.length - 1) {
                item.hideDivider();
            }
            section.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
    }

    public boolean isDefaultLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Returns true only when the activity resolved for the home intent belongs to this
        // package; a null result or missing activity info gives false.
        ResolveInfo info = getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && getPackageName().equals(info.activityInfo.packageName);
    }

    public void onSettingsResult(int resultCode) {
        // For the notification-access request the result code is ignored and the permission is
        // checked directly.
        if (requestCode == REQUEST_NOTIFICATION_ACCESS && settingView.pendingItem != null) {
            // The badge switch already shows the new state: keep it only once access is granted.
            if (PermissionUtils.isNotificationListenerEnabled(MainActivity.this)) {
                settingView.onSwitchChanged(settingView.pendingItem, true);
            } else {
                settingView.pendingItem.setStatus(false);
            }
        } else if (requestCode == REQUEST_LAYOUT && resultCode == RESULT_OK) {
            // Every screen reads the theme when it is built.
            recreate();
        }
    }

    public void showScreen(View screen) {
        // Adds the screen only when it is not already a child, so reopening a cached screen
        // neither duplicates it nor adds a view that already has a parent.
        if (container.indexOfChild(screen) == -1) {
            container.addView(screen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Starts the one load of the app lists; AppListListener hands them to the open screen.
     */
    public void loadApps() {
        // The first call creates the dialog and starts the load; later calls, for instance from a
        // second screen opened while the load runs, only show the dialog again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            AppsLoader.load(this, new AppListListener(this, loadingDialog));
        }
        loadingDialog.show();
    }

    @Override
    public void onPickImage() {
        imageLauncher.launch("image/*");
    }

    /**
     * Copies the picked image to a file of the app's own, which the icon task deletes when done.
     */
    public void onImagePicked(Uri uri) {
        if (uri == null) return;
        // The timestamp gives each pick its own file name in the cache directory.
        File copy = new File(getCacheDir(), "pick" + System.currentTimeMillis());
        // Nothing is applied when the copy fails.
        if (IconLoader.copyToFile(this, uri, copy)) {
            iconChangeView.applyCustomIcon(copy.getAbsolutePath());
        }
    }

    /**
     * Back closes the topmost screen over the settings (the icon picker fades out), and asks to
     * exit when none is open.
     */
    @Override
    public void onBackPressed() {
        int count = container.getChildCount();
        // More than one child means at least one screen lies over the scrolling settings.
        if (count > 1) {
            View top = container.getChildAt(count - 1);
            // The icon picker is closed through hidePicker rather than removed directly; screens
            // removed here stay in their fields and are reused when opened again.
            if (iconChangeView != null && top == iconChangeView.iconPickerView) {
                iconChangeView.hidePicker();
            } else {
                container.removeView(top);
            }
            return;
        }
        new ConfirmDialog(this, R.string.exit_app, R.string.exit_content, new ExitAppListener(this)).show();
    }

    public class Screens implements MainScreenCallbacks {
        @Override
        public void requestPermission() {
            // Set before launching, so the shared result callback knows to check notification
            // access.
            requestCode = REQUEST_NOTIFICATION_ACCESS;
            settingsLauncher.launch(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }

        @Override
        public void openDefaultPage() {
            // Picks the page from the last row SettingView saw clicked; ids outside these five
            // cases open nothing.
            switch (settingView.lastClickedId) {
                case R.string.layout:
                    // Only the layout page goes through settingsLauncher, since its RESULT_OK must
                    // recreate this activity; the other pages are started without waiting for a
                    // result.
                    requestCode = REQUEST_LAYOUT;
                    settingsLauncher.launch(new Intent(MainActivity.this, ActivityChangeLayout.class));
                    break;
                case R.string.wallpapers:
                    // The system chooser lists the apps that handle setting the wallpaper.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getString(R.string.wallpapers)));
                    break;
                case R.string.lock_screen:
                    startActivity(new Intent(MainActivity.this, ActivityLockScreen.class));
                    break;
                case R.string.notification_setting:
                    startActivity(new Intent(MainActivity.this, ActivityNotification.class));
                    break;
                case R.string.control_center:
                    startActivity(new Intent(MainActivity.this, ActivityControlCenter.class));
                    break;
            }
        }

        @Override
        public void openChangeIcon() {
            // Each open method follows the same order: create the screen once and keep it, show
            // it, then fill it from allApps or start the load.
            if (iconChangeView == null) iconChangeView = new IconChangeView(MainActivity.this);
            showScreen(iconChangeView);
            // The icon screen also receives the container and this activity as its
            // IconResultListener.
            if (allApps != null) iconChangeView.setupList(allApps, container, MainActivity.this);
            else loadApps();
        }

        @Override
        public void openChangeLabel() {
            if (appListLayout == null) appListLayout = new AppListLayout(MainActivity.this);
            showScreen(appListLayout);
            if (allApps != null) appListLayout.setAllApp(allApps);
            else loadApps();
        }

        @Override
        public void openAppLibrary() {
            if (appLibraryView == null) appLibraryView = new AppLibraryView(MainActivity.this);
            showScreen(appLibraryView);
            if (allApps != null) appLibraryView.setAllApp(allApps);
            else loadApps();
        }

        @Override
        public void openHiddenApps() {
            if (hiddenAppsView == null) hiddenAppsView = new HiddenAppsView(MainActivity.this);
            showScreen(hiddenAppsView);
            // The hidden-apps screen gets hiddenApps alongside the full list.
            if (allApps != null) hiddenAppsView.setApps(allApps, hiddenApps);
            else loadApps();
        }
    }

    /**
     * What SettingView asks of its host.
     */
    public interface MainScreenCallbacks extends AppActionCallback {
        /**
         * MainActivity answers this by opening the notification-access page through
         * settingsLauncher and checks the outcome in onSettingsResult.
         */
        void requestPermission();

        void openDefaultPage();

        void openChangeIcon();

        void openChangeLabel();

        void openAppLibrary();

        void openHiddenApps();
    }
}
