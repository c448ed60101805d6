/*
 * Builds one AlertDialog in the constructor and hands both button clicks to DialogClickRouter with
 * indices 0 and 1 and this object. show displays it, and closing is left to the callback's
 * dismissDialog rather than done here.
 */
package com.launcher.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogCallbacks;
import unnamed.DialogClickRouter;

/**
 * A question with confirm and cancel buttons. Confirm runs the callback's onConfirm; either
 * button then closes the dialog through the callback.
 */
public class ConfirmDialog implements DialogCallbacks {
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public ConfirmDialog(Context context, int title, int message, DialogCallback callback) {
        this.callback = callback;
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogClickRouter(0, this))
                .setNegativeButton(android.R.string.cancel, new DialogClickRouter(1, this))
                .create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onFirstAction() {
        // onConfirm runs before dismissDialog, so the callback acts while the dialog is still
        // showing.
        callback.onConfirm();
        callback.dismissDialog(dialog);
    }

    @Override
    public void onSecondAction() {
        callback.dismissDialog(dialog);
    }
}
