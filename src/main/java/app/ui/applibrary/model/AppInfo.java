package app.ui.applibrary.model;

/**
 * An entry of the app grid; the grid shows a null entry as the theme preview card.
 */
public class AppInfo {
    public final app.model.AppInfo app;

    public AppInfo(app.model.AppInfo app) {
        this.app = app;
    }
}
