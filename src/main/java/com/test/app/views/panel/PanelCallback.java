package com.test.app.views.panel;

/**
 * The owner of the panel's windows: the service that draws them.
 */
public interface PanelCallback {
}
