package com.test.app.views.panel;

import com.test.app.views.panel.model.NotificationData;

/**
 * A tap on a notification of the panel.
 */
public interface NotificationResult {
    default void onNotificationClick(NotificationData data) {
    }
}
