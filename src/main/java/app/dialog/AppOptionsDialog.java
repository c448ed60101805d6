/*
 * Turns the categories into PickerDialog items, using each category's name as the label and its id
 * as the value, and reports the picked id to an OptionsListener. The current argument is compared
 * with those ids, so it must be a category id for any row to get the tick.
 */
package app.dialog;

import android.content.Context;

import app.launcher.core.dialog.PickerDialog;
import app.launcher.core.model.PickerItem;
import app.model.CategoryItem;

import java.util.ArrayList;

/**
 * Lists the categories with a tick on the app's current one; a tap chooses one.
 */
public class AppOptionsDialog extends PickerDialog {

    public AppOptionsDialog(Context context, ArrayList<CategoryItem> categories, int current, final OptionsListener listener) {
        // A null title is passed, so PickerDialog hides its title line.
        super(context, current, null, items(categories), new Listener() {
            @Override
            public void onPicked(int value) {
                listener.onCategorySelected(value);
            }
        });
    }

    private static ArrayList<PickerItem> items(ArrayList<CategoryItem> categories) {
        ArrayList<PickerItem> items = new ArrayList<>();
        for (CategoryItem category : categories) {
            items.add(new PickerItem(category.name, category.id));
        }
        return items;
    }

    public interface OptionsListener {
        void onCategorySelected(int categoryId);
    }
}
