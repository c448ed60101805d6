/*
 * Mirrors the device's active notifications into the panel and opens one on request. Each connect,
 * post or removal rebuilds the whole list in publish, which sorts it and hands it to
 * ServiceControl's overlay when that service and its overlay exist. Otherwise the list is dropped,
 * and ServiceControl calls publish itself once it connects. Taps reach this class as local
 * broadcasts, which the receiver turns into open calls. The static instance is set on create and
 * cleared on destroy.
 */
package com.test.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.test.app.views.panel.model.NotificationItem;

import app.notification.NotificationComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The notification listener: it keeps the panel's list in step with the active notifications,
 * newest first, and opens the one the user taps in the panel.
 */
public class MyServiceNotification extends NotificationListenerService {
    public static MyServiceNotification instance;

    public final BroadcastReceiver tapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on intents whose data_service extra is 60; a missing extra reads as 0 and
            // is ignored.
            if (intent.getIntExtra("data_service", 0) == 60) {
                open(intent.getStringExtra("data_pkg"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(tapReceiver,
                new IntentFilter("com.iphonelauncher.ilauncher.action_notification"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tapReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        publish();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        publish();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        publish();
    }

    /**
     * Hands the sorted active notifications to the panel, when the overlay is up.
     */
    public void publish() {
        ArrayList<NotificationItem> items = new ArrayList<>();
        StatusBarNotification[] active = getActiveNotifications();
        // A null array is treated as no notifications, so the panel then receives an empty list.
        for (StatusBarNotification sbn : active == null ? new StatusBarNotification[0] : active) {
            NotificationItem item = new NotificationItem();
            item.packageName = sbn.getPackageName();
            // priority holds the post time in milliseconds, not a notification priority.
            item.priority = sbn.getPostTime();
            CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
            // A notification without a title shows its package name instead; a missing text stays
            // null.
            item.title = title == null ? item.packageName : title.toString();
            item.text = text == null ? null : text.toString();
            items.add(item);
        }
        Collections.sort(items, new NotificationComparator(this));
        ServiceControl service = ServiceControl.instance;
        if (service != null && service.overlay != null) {
            service.overlay.notificationView.getViewNotification().setItems(items);
        }
    }

    /**
     * Opens the newest active notification of the package.
     */
    public void open(String packageName) {
        StatusBarNotification[] active = getActiveNotifications();
        StatusBarNotification newest = null;
        for (StatusBarNotification sbn : active == null ? new StatusBarNotification[0] : active) {
            // Strictly greater keeps the first-seen of two notifications that share a post time.
            if (sbn.getPackageName().equals(packageName) && (newest == null || sbn.getPostTime() > newest.getPostTime())) {
                newest = sbn;
            }
        }
        // Nothing happens when the package has no active notification or its newest one has no
        // content intent; a cancelled intent is ignored.
        if (newest != null && newest.getNotification().contentIntent != null) {
            try {
                newest.getNotification().contentIntent.send();
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }
}
