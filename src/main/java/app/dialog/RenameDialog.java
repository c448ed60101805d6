/*
 * Builds an AlertDialog holding a message, a single-line field with the current name, and OK and
 * Cancel buttons. OK passes the field's text, with leading and trailing spaces removed, to the
 * RenameListener; Cancel only closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a new name, prefilled with the current one; OK hands the trimmed text on.
 */
public class RenameDialog extends AlertDialog {
    public final EditText nameEdit;

    public RenameDialog(Context context, String currentName, int message, final RenameListener listener) {
        super(context);
        setMessage(context.getString(message));
        nameEdit = new EditText(context);
        nameEdit.setSingleLine();
        nameEdit.setText(currentName);
        // A 48px inset on the left and right of the field, none above or below.
        setView(nameEdit, 48, 0, 48, 0);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An all-blank entry reaches the listener as an empty string; the dialog does not
                // reject it.
                listener.onRename(nameEdit.getText().toString().trim());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
