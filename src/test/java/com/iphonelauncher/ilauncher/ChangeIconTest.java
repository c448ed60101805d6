/*
 * Drives the change-icon screen and checks what each icon choice saves and broadcasts. open()
 * installs two apps, starts the main activity, taps the change-icon row and keeps the screen's
 * view in a field. pickFor then taps a list row and checks that the picker view is attached.
 * iconChange waits for the update to end and returns the newest broadcast. The tests then compare
 * that broadcast's extras with the saved icon file and with the icon the list row now shows.
 */
package com.iphonelauncher.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.test.app.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import app.icon.change.IconChangeView;
import app.model.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives decoded PNGs and drawables real pixels, and the colour checks below
 * rely on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeIconTest extends AppTestBase {
    /**
     * Both fields are set by open(), so each test calls it before using pickFor or iconChange.
     */
    private MainActivity main;
    private IconChangeView icons;

    private AppInfo pickFor(int row) throws Exception {
        RecyclerView list = icons.recyclerView;
        // The list is measured and laid out by hand at 1080 by 4000 so that it has child rows to
        // tap.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(row).performClick();
        idleFor(400);
        // indexOfChild gives -1 for a view that is not attached, so this checks that the tap added
        // the picker to the main container.
        assertTrue(main.container.indexOfChild(icons.iconPickerView) != -1);
        return icons.selectedApp;
    }

    private Intent iconChange() throws InterruptedException {
        // The 350 ms idle after iconUpdating turns false lets the broadcast go out before the list
        // is read.
        waitFor(() -> !icons.iconUpdating);
        idleFor(350);
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // The last entry is the most recent broadcast, which is the one the choice just sent.
        Intent last = sent.get(sent.size() - 1);
        // Every icon change is sent with code 2 under data_id_notification, and the callers check
        // only the other extras.
        assertEquals(2, last.getIntExtra("data_id_notification", -1));
        return last;
    }

    private void open() throws Exception {
        installApps("Camera", "Maps");
        main = startMain();
        tapRow(main.settingView, R.string.change_icon);
        waitFor(() -> main.allApps != null);
        icons = main.iconChangeView;
    }

    @Test
    public void bundledIconIsSavedAsRoundedPngAndShownInTheList() throws Exception {
        open();
        AppInfo app = pickFor(1);
        // Grid cell 2 is a bundled icon, and it is saved as a file whose path comes back in
        // data_show_app.
        icons.iconPickerView.iconGrid.getChildAt(2).performClick();
        Intent change = iconChange();
        assertEquals("com.example.maps", change.getStringExtra("data_pkg"));
        assertEquals(0, change.getIntExtra("data_icon_change", -1));
        String path = change.getStringExtra("data_show_app");
        assertEquals(app.customIconPath, path);
        Bitmap icon = BitmapFactory.decodeFile(path);
        // A transparent corner pixel shows the saved PNG has rounded corners, and the centre pixel
        // shows the chosen colour.
        assertEquals(Color.TRANSPARENT, icon.getPixel(0, 0));
        assertEquals(Color.parseColor("#FF3B30"), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(-1, main.container.indexOfChild(icons.iconPickerView));
        icons.recyclerView.measure(1080, 4000);
        icons.recyclerView.layout(0, 0, 1080, 4000);
        // The list is laid out again so that row 1 is rebuilt with the new icon before its
        // drawable is read.
        app.control.AppItemView row = (app.control.AppItemView) icons.recyclerView.getChildAt(1);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) row.iconView.getDrawable()).getBitmap();
        assertEquals(Color.parseColor("#FF3B30"), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // The generated icons are stored as a type only, and the old file goes.
        pickFor(1);
        icons.iconPickerView.iconGrid.getChildAt(0).performClick();
        change = iconChange();
        assertEquals(1, change.getIntExtra("data_icon_change", -1));
        assertFalse(change.hasExtra("data_show_app"));
        // Switching to a generated icon deletes the PNG saved by the bundled choice.
        assertFalse(new File(path).exists());

        pickFor(1);
        icons.iconPickerView.defaultButton.performClick();
        // The default button sends type 0 again, but it also clears customIconPath instead of
        // storing a file.
        assertEquals(0, iconChange().getIntExtra("data_icon_change", -1));
        assertNull(app.customIconPath);
    }

    @Test
    public void galleryPictureIsCopiedDrawnAndTheCopyRemoved() throws Exception {
        open();
        pickFor(0);
        icons.iconPickerView.galleryButton.performClick();
        // The gallery button starts an activity for result with ACTION_GET_CONTENT, and the same
        // intent is used later to return the picture.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 40 by 20 blue PNG is registered under a content URI, so reading that URI through the
        // resolver returns these bytes.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent change = iconChange();
        String path = change.getStringExtra("data_show_app");
        assertNotNull(path);
        Bitmap icon = BitmapFactory.decodeFile(path);
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // Cache files starting with "pick" would be the temporary copies of the picture, and none
        // may remain once the icon is saved.
        String[] copies = main.getCacheDir().list((dir, name) -> name.startsWith("pick"));
        assertEquals(0, copies.length);
    }
}
