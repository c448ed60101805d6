package app.ui.view;

/**
 * A tap on a row.
 */
public interface LayoutClickListener {
    void onClick();
}
