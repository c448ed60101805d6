package com.test.app.views.panel.model;

/**
 * A notification as the panel shows it.
 */
public class NotificationData {
    public String packageName;
    public String title;
    public String text;
}
