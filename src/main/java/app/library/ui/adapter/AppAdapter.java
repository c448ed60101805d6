/*
 * Binds each AppInfo to an AppTileView row, showing its icon, display name and category name. The
 * apps and categories lists are the ones passed in, held without copying, so changes made
 * elsewhere appear after a notify call. Tapping a row opens AppOptionsDialog for that app. The
 * AppLibraryItemListener the dialog receives writes the chosen category back, redraws the row and
 * saves the choice.
 */
package app.library.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.library.ui.AppLibraryItemListener;
import app.library.ui.AppLibraryView;

import app.model.AppInfo;
import app.dialog.AppOptionsDialog;
import app.model.CategoryItem;
import app.ui.base.AppTileView;
import app.ui.view.LayoutClickListener;
import com.test.app.utils.IconLoader;
import app.utils.IconRenderer;

import java.util.ArrayList;
import java.util.Objects;

public class AppAdapter extends RecyclerView.Adapter{
	
	public final ArrayList<AppInfo> apps;
	public final AppAdapterListener listener;
	public final ArrayList<CategoryItem> categories;
	
	public AppAdapter(ArrayList<AppInfo> apps, ArrayList<CategoryItem> categories, AppAdapterListener listener) {
		this.apps = apps;
		this.listener = listener;
		this.categories = categories;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AppViewHolder(new AppTileView(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AppTileView appView = ((AppViewHolder) holder).tile;
		AppInfo app = apps.get(position);
		ArrayList<CategoryItem> categories = this.categories;
		//App Icon
		int iconSize = appView.getResources().getDisplayMetrics().widthPixels * 10 / 100;
		switch (app.iconType) {
			case 1:
				// The second argument scales with the size: 108 * 42 / 180 = 25.2.
				appView.iconView.setImageBitmap(IconRenderer.renderIcon(appView.getContext(), iconSize, iconSize * 42f / 180f));
				break;
			case 2:
				appView.iconView.setImageBitmap(IconLoader.createIcon(appView.getContext(), iconSize));
				break;
			default:
				// Any iconType other than 1 or 2 passes the AppInfo itself to IconLoader.
				IconLoader.loadIcon(appView.iconView, app, iconSize);
				break;
		}
		//App Name
		if (app.customName != null && !app.customName.isEmpty()) {
			appView.titleView.setText(app.customName);
		} else {
			appView.titleView.setText(app.label);
		}
		// The first matching id wins; if none matches, categoryView keeps the text it had, which
		// on a recycled row is the previous app's category.
		for (CategoryItem category: categories) {
			if (category.id == app.category) {
				appView.categoryView.setText(category.name);
				break;
			}
		}
	}
	
	@Override
	public int getItemCount() {
		return apps.size();
	}
	
	public interface AppAdapterListener {
	}
	
	public class AppViewHolder extends RecyclerView.ViewHolder {
		
		public AppTileView tile;
		
		public AppViewHolder(AppTileView view) {
			super(view);
			tile = view;
			
			view.setLayoutClick(new LayoutClickListener() {
				@Override
				public void onClick() {
					// NO_POSITION is returned while the row is being removed or its position is
					// not yet known after a data change; the click is dropped then.
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) return;
					AppInfo app = apps.get(position);
					// This works only when the listener is an AppLibraryView, as setAllApp passes;
					// any other listener type throws ClassCastException here.
					AppLibraryView libraryView = (AppLibraryView) listener;
					Objects.requireNonNull(libraryView);
					new AppOptionsDialog(libraryView.getContext(), libraryView.categories, app.category,
							new AppLibraryItemListener(libraryView, app)).show();
				}
			});
		}
	}
}
