package com.iphonelauncher.ilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.test.app.service.ServiceControl;
import com.test.app.ui.main.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher activity the way AppStart does, and reaches the screens a test
 * needs through the app's own rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected android.app.Application context;

    @Before
    public void startProcess() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // A new process starts with none of the ad state of the last one.
        app.ads.AdManager.instance = null;
        app.ads.SecondAdManager.instance = null;
        app.ads.ThirdAdManager.instance = null;
        com.test.app.ads.AppOpenManager.isShowingAd = false;
        // The splash fetches its config from a closed port of this machine, unless a test serves one.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            adPrefs().edit().putString("config_url", "http://127.0.0.1:" + closed.getLocalPort() + "/config").commit();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper while the app's threads work, until the condition holds.
     */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    protected SharedPreferences adPrefs() {
        return context.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * The policy was accepted and the guide seen: a start goes straight to MainActivity.
     */
    protected void onboarded() {
        prefs().edit().putBoolean("apply_policy", true).putBoolean("guild_app_1", false).commit();
    }

    protected void grantAccessibility() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new android.content.ComponentName(context, ServiceControl.class).flattenToString());
    }

    /**
     * Installs launchable apps, each with one activity "<package>.Main" labelled as given.
     */
    protected void installApps(String... labels) {
        for (String label : labels) {
            String pkg = "com.example." + label.toLowerCase();
            android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".Main");
            android.content.pm.ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            activity.nonLocalizedLabel = label;
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * The newest dialog, as the androidx AlertDialog the app builds.
     */
    protected static androidx.appcompat.app.AlertDialog latestAlert() {
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Starts ServiceControl and connects it, as the system does for an enabled accessibility
     * service.
     */
    protected ServiceControl connectService() throws Exception {
        ServiceControl service = Robolectric.buildService(ServiceControl.class).create().get();
        java.lang.reflect.Method connected = ServiceControl.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        return service;
    }

    /**
     * Starts the app from the launcher and follows it until it settles on a screen.
     */
    protected Activity startApp() throws Exception {
        return follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    protected MainActivity startMain() throws Exception {
        onboarded();
        return (MainActivity) startApp();
    }

    /**
     * Opens the activity of the intent, then each activity it starts in turn.
     */
    protected Activity follow(Intent intent) throws Exception {
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = AppStart.settle(screen, intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 15000 : 1000);
        }
        return screen;
    }

    /**
     * Follows the activity that screen started last.
     */
    protected Activity next(Activity screen) throws Exception {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return follow(intent);
    }

    /**
     * The code of the last intent the app sent to ServiceControl, or -1 when it sent none.
     */
    protected int lastServiceCode() {
        Intent service = null;
        for (Intent next; (next = shadowOf(context).getNextStartedService()) != null; ) service = next;
        return service == null ? -1 : service.getIntExtra("data_id_notification", -1);
    }

    /**
     * Hands each intent the app sent to ServiceControl on to the connected service, as the system
     * does, and returns the last code.
     */
    protected int deliver(ServiceControl service) {
        int code = -1;
        for (Intent next; (next = shadowOf(context).getNextStartedService()) != null; ) {
            service.onStartCommand(next, 0, 1);
            code = next.getIntExtra("data_id_notification", -1);
        }
        return code;
    }

    /**
     * The windows the service has added.
     */
    protected static java.util.List<View> windows(ServiceControl service) {
        android.view.WindowManager wm = (android.view.WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    /**
     * A finger moving over view from y = from to y = to in 400 ms, starting at time.
     */
    protected static void swipe(View view, long time, float from, float to) {
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 4 ? android.view.MotionEvent.ACTION_UP
                    : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 100, action, 500, from + (to - from) * i / 4, 0));
        }
        idle();
    }

    /**
     * The last setting_change broadcast the app sent.
     */
    protected Intent lastSettingChange() {
        Intent last = null;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if ("com.iphonelauncher.ilauncher.setting_change".equals(intent.getAction())) last = intent;
        }
        return last;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the app's threads, running the main looper meanwhile.
     */
    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Taps the settings row whose id is its title.
     */
    protected static void tapRow(View root, int title) {
        View row = root.findViewById(title);
        assertNotNull("no row " + title, row);
        row.performClick();
        idle();
    }

    protected static <T extends View> ArrayList<T> findAll(View root, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static <T extends View> T findOne(View root, Class<T> type) {
        ArrayList<T> found = findAll(root, type);
        assertEquals(type.getSimpleName() + " views", 1, found.size());
        return found.get(0);
    }
}
