package com.test.app.views.panel.model;

/**
 * A notification of the panel's list. priority is its post time, so the newest sorts first.
 */
public class NotificationItem extends NotificationData {
    public long priority;
}
