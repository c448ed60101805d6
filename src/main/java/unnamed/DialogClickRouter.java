/*
 * Forwards a dialog click to one of two DialogCallbacks methods on a stored target, chosen by a
 * mode fixed at construction; the dialog and button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import app.dialog.DialogCallbacks;

public final class DialogClickRouter implements DialogInterface.OnClickListener {
    // Selects which callback on the target runs: 0 for the first, 1 for the second.
    public final int mode;

    /**
     * Cast to DialogCallbacks on each click, so a wrong type fails only then.
     */
    public final Object target;

    public DialogClickRouter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            default: {
                throw null;
            }
            case 1: {
                ((DialogCallbacks)this.target).onSecondAction();
                return;
            }
            case 0:
        }
        ((DialogCallbacks)this.target).onFirstAction();
    }
}
