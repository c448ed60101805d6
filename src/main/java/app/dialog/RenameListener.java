package app.dialog;

/**
 * The name entered in a RenameDialog.
 */
public interface RenameListener {
    void onRename(String name);
}
