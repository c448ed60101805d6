package com.launcher.app.core.lock.passcode;

/**
 * What the passcode keypad reports: a full code, or a cancel with nothing typed.
 */
public interface PassInputListener {
    void onPassEntered(String pass);

    void onPassCancel();
}
