package com.launcher.app.dialog;

import android.app.Dialog;

/**
 * What a confirm dialog does: onConfirm for its confirm button, dismissDialog when it closes.
 */
public interface DialogCallback {
    void onConfirm();

    void dismissDialog(Dialog dialog);
}
