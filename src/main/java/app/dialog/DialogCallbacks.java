package app.dialog;

/**
 * The two buttons of a dialog, as routed by DialogClickRouter: mode 0 runs the first action and
 * mode 1 the second.
 */
public interface DialogCallbacks {
    void onFirstAction();

    void onSecondAction();
}
