package app.library.ui;

import app.data.AppInfo;
import app.dialog.AppOptionsDialog;

/**
 * Options callback tied to one app and the library view that opened its dialog.
 */
public class AppLibraryItemListener implements AppOptionsDialog.OptionsListener {

	public final AppLibraryView libraryView;
	public final AppInfo app;
	
	public AppLibraryItemListener(AppLibraryView libraryView, AppInfo app) {
		this.libraryView = libraryView;
		this.app = app;
	}
}
