/*
 * Empty type; SettingsLayout casts its callback of this type to the hosting activity.
 */
package app.ui.settings;

public interface SettingsCallback {
}
