package app.model;

/**
 * A launchable app as the settings screens show it.
 */
public class AppInfo {
    public String label;
    public String packageName;
    public String className;
    /**
     * The user's name for the app; when set and non-empty it is shown instead of the label.
     */
    public String customName;
    /**
     * Saved custom icon, or null.
     */
    public String customIconPath;
    /**
     * 0: the custom file or the app's own icon; 1: the calendar icon; 2: the clock icon.
     */
    public int iconType;
    /**
     * Non-zero when resetting the icon must save a copy of the app's own icon.
     */
    public int iconFlag;
    /**
     * A CategoryItem id, -1 for undefined.
     */
    public int category = -1;
}
