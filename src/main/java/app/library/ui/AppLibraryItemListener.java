package app.library.ui;

import app.model.AppInfo;
import app.dialog.AppOptionsDialog;

import com.test.app.utils.PrefsUtils;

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

	/**
	 * The app takes the chosen category, its row redraws, and the choice is kept for the next
	 * load of the apps.
	 */
	@Override
	public void onCategorySelected(int categoryId) {
		app.category = categoryId;
		libraryView.adapter.notifyItemChanged(libraryView.adapter.apps.indexOf(app));
		PrefsUtils.setCategory(libraryView.getContext(), app.packageName, app.className, categoryId);
	}
}
