package com.test.app.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.test.app.utils.PrefsUtils;
import com.test.app.views.panel.PanelCallback;

import app.notification.NotificationOverlay;

/**
 * The accessibility service that owns the overlay windows (their window type needs a connected
 * accessibility service). Settings pages send it "data_id_notification" codes; each code becomes
 * the overlay call it stands for, and codes without one change nothing.
 */
public class ServiceControl extends AccessibilityService implements PanelCallback {
    public static ServiceControl instance;
    public NotificationOverlay overlay;
    public View nightShiftView;
    public boolean lockRegistered;

    /**
     * While the lock is on, the lock shows each time the screen goes off.
     */
    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            overlay.refresh();
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        overlay = new NotificationOverlay(this, this);
        updateLock();
        updateNightShift();
        if (MyServiceNotification.instance != null) {
            MyServiceNotification.instance.publish();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && overlay != null) {
            handleCode(intent.getIntExtra("data_id_notification", -1));
        }
        return START_STICKY;
    }

    public void handleCode(int code) {
        switch (code) {
            case 5:
            case 8:
                updateLock();
                break;
            case 7:
                overlay.refresh();
                break;
            case 9:
                updateHandle();
                break;
            case 11:
                // Turning the control center off also turns night shift off.
                updateHandle();
                updateNightShift();
                break;
            case 10:
                overlay.updateLayout();
                break;
            case 12:
                overlay.notificationView.binder.content.controlList.loadControls();
                break;
            case 13:
                updateNightShift();
                sendBroadcast(new Intent("com.iphonelauncher.ilauncher.night_shift_change").setPackage(getPackageName()));
                break;
            case 16:
                overlay.loadBackground();
                break;
            default:
                break;
        }
    }

    /**
     * Adds or removes the handle window as the notification and control-center switches say.
     */
    public void updateHandle() {
        boolean enabled = PrefsUtils.isOverlayEnabled(this);
        if (enabled == overlay.viewAdded) {
            return;
        }
        overlay.viewAdded = enabled;
        try {
            if (enabled) {
                overlay.windowManager.addView(overlay.touchView, overlay.overlayParams);
            } else {
                overlay.windowManager.removeView(overlay.touchView);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the lock to the panel; the screen-off receiver is registered while the lock is on.
     */
    public void updateLock() {
        boolean lock = PrefsUtils.isLockEnabled(this);
        overlay.notificationView.updateLock();
        if (lock == lockRegistered) {
            return;
        }
        lockRegistered = lock;
        if (lock) {
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        } else {
            unregisterReceiver(screenOffReceiver);
        }
    }

    /**
     * While night shift is on, a warm tint lies over the whole screen; touches pass through it.
     */
    public void updateNightShift() {
        boolean on = PrefsUtils.isNightShiftEnabled(this);
        if (on == (nightShiftView != null)) {
            return;
        }
        try {
            if (on) {
                nightShiftView = new View(this);
                nightShiftView.setBackgroundColor(Color.parseColor("#33FF8F00"));
                overlay.windowManager.addView(nightShiftView, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        overlay.fullParams.type, overlay.fullParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT));
            } else {
                View tint = nightShiftView;
                nightShiftView = null;
                overlay.windowManager.removeView(tint);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The panels react to the settings codes and to touches, not to other apps' events.
    }

    @Override
    public void onInterrupt() {
        // Nothing is spoken or played back that could be interrupted.
    }

    @Override
    public void onDestroy() {
        if (overlay != null) {
            if (lockRegistered) {
                unregisterReceiver(screenOffReceiver);
            }
            overlay.hideView();
            if (overlay.viewAdded) {
                try {
                    overlay.windowManager.removeView(overlay.touchView);
                } catch (Exception ignored) {
                }
            }
            if (nightShiftView != null) {
                try {
                    overlay.windowManager.removeView(nightShiftView);
                } catch (Exception ignored) {
                }
            }
        }
        instance = null;
        super.onDestroy();
    }
}
