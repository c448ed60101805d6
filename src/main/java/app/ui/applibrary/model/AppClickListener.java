package app.ui.applibrary.model;

/**
 * A tap on an entry of the app grid; null for the theme preview card.
 */
public interface AppClickListener {
    void onAppClicked(AppInfo info);
}
