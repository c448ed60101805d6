package com.test.app.dialog;

/**
 * The host screen of a settings page; the page's permission hint asks it for the permission.
 */
public interface ScreenCallback {
}
