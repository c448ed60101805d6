package com.test.app.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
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

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        overlay = new NotificationOverlay(this, this);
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
            case 7:
                overlay.refresh();
                break;
            case 9:
            case 11:
                updateHandle();
                break;
            case 10:
                overlay.updateLayout();
                break;
            case 12:
                overlay.notificationView.binder.content.controlList.loadControls();
                break;
            case 13:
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
            overlay.hideView();
            if (overlay.viewAdded) {
                try {
                    overlay.windowManager.removeView(overlay.touchView);
                } catch (Exception ignored) {
                }
            }
        }
        instance = null;
        super.onDestroy();
    }
}
