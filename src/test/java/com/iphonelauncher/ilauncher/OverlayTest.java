/*
 * Exercises the service's overlay windows: the pull handle, the notification panel it opens, the
 * codes that reconfigure them, and the notifications fed from the listener service. Setup stores a
 * 1000 by 2000 screen and the notification flag before connecting, so the gestures are measured
 * against those values. Local broadcasts for the lock animation and for notification taps are
 * collected in local. touch builds raw motion events on the handle from the time and y each test
 * gives.
 */
package com.iphonelauncher.ilauncher;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.test.app.service.MyServiceNotification;
import com.test.app.service.ServiceControl;
import com.test.app.views.panel.model.NotificationItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.notification.NotificationOverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OverlayTest extends AppTestBase {
    private NotificationOverlay overlay;
    private ServiceControl service;
    /**
     * Filled by the receivers registered in connect, in the order the broadcasts arrive.
     */
    private final List<Intent> local = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        // Committed before connectService so the service reads these values when it builds its
        // windows.
        prefs().edit().putBoolean("ena_notification", true).putInt("screen_width", 1000).putInt("screen_height", 2000).commit();
        for (String action : new String[]{"com.iphonelauncher.ilauncher.anim_lock", "com.iphonelauncher.ilauncher.action_notification"}) {
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    local.add(intent);
                }
            }, new IntentFilter(action));
        }
        service = connectService();
        overlay = service.overlay;
    }

    private List<View> windows() {
        return windows(service);
    }

    private void touch(int action, long time, float y) {
        // Every event uses down time 0 and x 10; only the event time, the action and y vary.
        overlay.touchView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 10, y, 0));
    }

    private Intent code(int code) {
        // Builds the start intent that carries a settings code into onStartCommand.
        return new Intent(context, ServiceControl.class).putExtra("data_id_notification", code);
    }

    @Test
    public void handlePullsThePanelDownAndAFlingClosesIt() {
        assertTrue(windows().contains(overlay.touchView));
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 400, 500);
        assertTrue(windows().contains(overlay.notificationView));
        // While dragging, the panel's translation is the finger's y minus the stored height: at y
        // 500 it is 500 − 2000 = −1500.
        assertEquals(500f - 2000f, overlay.notificationView.getTranslationY(), 0.01f);
        // Released slowly past a fifth of the screen, the panel settles open.
        touch(MotionEvent.ACTION_MOVE, 500, 900);
        // The release comes 200 ms after the last move at the same y, so the speed is zero and the
        // distance decides: 900 is past 400, a fifth of 2000.
        touch(MotionEvent.ACTION_UP, 700, 900);
        idle();
        assertEquals(0f, overlay.notificationView.getTranslationY(), 0.01f);
        assertTrue(windows().contains(overlay.notificationView));
        // A quick flick up closes it, however far it was pulled.
        touch(MotionEvent.ACTION_DOWN, 1000, 0);
        // Steps of 100 to 150 px upward every 10 ms make a fast fling.
        touch(MotionEvent.ACTION_MOVE, 1500, 900);
        touch(MotionEvent.ACTION_MOVE, 1510, 800);
        touch(MotionEvent.ACTION_MOVE, 1520, 650);
        touch(MotionEvent.ACTION_UP, 1530, 500);
        idle();
        assertFalse(windows().contains(overlay.notificationView));
        // Closing sends the lock-animation broadcast, the first one captured in this test.
        assertEquals("com.iphonelauncher.ilauncher.anim_lock", local.get(0).getAction());
    }

    @Test
    public void aSwipeUpOnTheOpenPanelScrollsItsListsThenClosesIt() {
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        // Thirty notifications overflow the panel's lists so there is room to scroll.
        for (int i = 0; i < 30; i++) post(listener, "com.example.app" + i, i);
        swipe(overlay.touchView, 0, 0, 900);
        assertEquals(0f, overlay.notificationView.getTranslationY(), 0.01f);
        swipe(overlay.notificationView, 1000, 1500, 700);
        // The first upward swipe goes to the list, which scrolls while the panel stays open.
        assertTrue(overlay.notificationView.scrollState.getScrollY() > 0);
        assertTrue(windows().contains(overlay.notificationView));
        // At the end of the lists the swipe is the panel's own.
        swipe(overlay.notificationView, 2000, 1500, 700);
        assertFalse(windows().contains(overlay.notificationView));
        assertTrue(local.stream().anyMatch(i -> i.getAction().endsWith("anim_lock")));
    }

    @Test
    public void settingsCodesResizeTheHandleAndShowTheLockedPanel() {
        // With a passcode stored, code 7 shows the panel locked.
        prefs().edit().putInt("control_width", 300).putInt("control_height", 40).putString("passcode", "1234").commit();
        service.onStartCommand(code(10), 0, 1);
        assertEquals(300, overlay.touchView.getLayoutParams().width);
        assertEquals(40, overlay.touchView.getLayoutParams().height);

        service.onStartCommand(code(7), 0, 2);
        assertTrue(windows().contains(overlay.notificationView));
        assertEquals(0f, overlay.notificationView.getTranslationY(), 0.01f);
        // When locked, the panel makes its content INVISIBLE and shows the keypad.
        assertEquals(View.INVISIBLE, overlay.notificationView.scrollState.getVisibility());
        assertEquals(View.VISIBLE, overlay.notificationView.keypad.getVisibility());

        prefs().edit().putBoolean("ena_notification", false).commit();
        // With the notification flag cleared, code 9 removes the handle window.
        service.onStartCommand(code(9), 0, 3);
        assertFalse(windows().contains(overlay.touchView));
    }

    private StatusBarNotification post(MyServiceNotification listener, String pkg, long time) {
        // The notification opens an activity with the action pkg + ".OPEN", which the tap test
        // expects to be started.
        Notification notification = new Notification.Builder(context, "news").setContentTitle(pkg)
                .setContentIntent(android.app.PendingIntent.getActivity(context, 0, new Intent(pkg + ".OPEN"),
                        android.app.PendingIntent.FLAG_IMMUTABLE)).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, time);
        // The notification is registered as active on the listener's shadow before the posted
        // callback is called directly.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    @Test
    public void notificationsShowNewestFirstAndATapOpensThem() {
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        post(listener, "com.example.mail", SystemClock.currentThreadTimeMillis() + 1000);
        // Chat is posted with a time 4000 ms after mail, so newest-first puts chat at index 0 and
        // mail at index 1.
        post(listener, "com.example.chat", SystemClock.currentThreadTimeMillis() + 5000);
        ArrayList<NotificationItem> shown = overlay.notificationView.getViewNotification().items;
        assertEquals("com.example.chat", shown.get(0).packageName);
        assertEquals("com.example.mail", shown.get(1).packageName);

        // Child 1 is the mail row; the tap broadcasts data_service 60 with the package and starts
        // the row's content intent.
        overlay.notificationView.getViewNotification().getChildAt(1).performClick();
        idle();
        Intent tapped = local.stream().filter(i -> i.getAction().endsWith("action_notification")).findFirst().get();
        assertEquals("com.iphonelauncher.ilauncher.action_notification", tapped.getAction());
        assertEquals(60, tapped.getIntExtra("data_service", 0));
        assertEquals("com.example.mail", tapped.getStringExtra("data_pkg"));
        assertEquals("com.example.mail.OPEN", shadowOf(context).getNextStartedActivity().getAction());
    }

    @Test
    public void storedBackgroundIsShownWithItsBlurredCopy() throws Exception {
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File file = new java.io.File(context.getCacheDir(), "bg.png");
        // A 100 × 200 picture divides evenly by five into the 20 × 40 blurred copy checked below.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(100, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs().edit().putString("control_wallpaper", file.getAbsolutePath()).commit();
        // Code 16 makes the service load the stored control wallpaper.
        service.onStartCommand(code(16), 0, 1);
        // The blurred copy, a fifth of the picture's size, replaces the bundled one when ready.
        waitFor(() -> blurred().getWidth() == 20);
        assertEquals(40, blurred().getHeight());
        // The sharp background is set as a bitmap drawable too.
        assertTrue(overlay.notificationView.bgView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    private android.graphics.Bitmap blurred() {
        return ((android.graphics.drawable.BitmapDrawable) overlay.notificationView.bgBlurView.getDrawable()).getBitmap();
    }
}
