/*
 * Checks the app-list screens reached from the settings rows: renaming, choosing a category,
 * hiding apps and the app grid adapter. Each test installs or builds a few apps, lays the
 * RecyclerView out by hand so its rows exist as children, clicks rows by position, and then checks
 * the view, the stored preference and the setting_change broadcast. Several tests start
 * MainActivity a second time to show that a choice survives into the next load.
 */
package com.iphonelauncher.ilauncher;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.test.app.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import app.control.AppItemView;
import app.dialog.AppOptionsDialog;
import app.dialog.RenameDialog;
import app.main.listener.HiddenAppsView;
import app.model.AppInfo;
import app.ui.apps.AppListLayout;
import app.ui.base.AppTileView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppScreensTest extends AppTestBase {

    private MainActivity openList(int row) throws Exception {
        // The lists are expected in label order, so the rows read Camera, Maps, Notes whatever the
        // install order; the position picks in the tests rely on this.
        installApps("Notes", "Camera", "Maps");
        MainActivity main = startMain();
        tapRow(main.settingView, row);
        // The row opens the screen at once, but the app list loads on the app's threads; allApps
        // turns non-null when the load is done.
        waitFor(() -> main.allApps != null);
        return main;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Raw sizes used as measure specs have zero mode bits, so they measure as UNSPECIFIED with
        // a hint of 1080 by 4000. The 4000-pixel layout is tall enough that every row of these
        // short lists is attached as a child.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void renameStoresTheNameRedrawsTheRowAndBroadcastsIt() throws Exception {
        MainActivity main = openList(R.string.change_label);
        AppListLayout labels = main.appListLayout;
        AppInfo first = labels.adapter.apps.get(0);
        assertEquals("Camera", first.label);
        layOut(labels.appList).getChildAt(0).performClick();
        idle();
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        assertEquals("Camera", dialog.nameEdit.getText().toString());
        // The padded name checks that the stored name and the broadcast value are trimmed.
        dialog.nameEdit.setText(" Photos ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Photos", first.customName);
        assertEquals("Photos", ((AppItemView) layOut(labels.appList).getChildAt(0)).titleView.getText().toString());
        Intent change = lastSettingChange();
        // A rename is broadcast with code 1, and the component's package and class name identify
        // the app.
        assertEquals(1, change.getIntExtra("data_id_notification", -1));
        assertEquals("com.example.camera", change.getStringExtra("data_pkg"));
        assertEquals("com.example.camera.Main", change.getStringExtra("data_class_name"));
        assertEquals("Photos", change.getStringExtra("data_show_app"));

        // With a custom name set, an empty name is ignored.
        labels.showRenameDialog(first);
        dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        dialog.nameEdit.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Photos", first.customName);
    }

    @Test
    public void categoryChoiceIsShownAndKeptForTheNextLoad() throws Exception {
        MainActivity main = openList(R.string.app_library);
        RecyclerView list = layOut(main.appLibraryView.appList);
        // Child 2 is Notes in label order. An app with no stored category shows the undefined
        // label.
        AppTileView tile = (AppTileView) list.getChildAt(2);
        assertEquals("Notes", tile.titleView.getText().toString());
        assertEquals(main.getString(R.string.undefined), tile.categoryView.getText().toString());
        tile.performClick();
        AppOptionsDialog options = (AppOptionsDialog) ShadowDialog.getLatestDialog();
        // The option at index 7 is the category whose id the later load is expected to hold as 7
        // and show as productivity.
        options.list.getChildAt(7).performClick();
        idle();
        tile = (AppTileView) layOut(list).getChildAt(2);
        assertEquals(main.getString(R.string.productivity), tile.categoryView.getText().toString());

        // A second MainActivity reloads the list from storage, so category 7 proves the choice was
        // persisted, not just kept in memory.
        MainActivity again = startMain();
        tapRow(again.settingView, R.string.app_library);
        waitFor(() -> again.allApps != null);
        assertEquals(7, again.appLibraryView.adapter.apps.get(2).category);
    }

    /**
     * Scrolls the settings so that the notification row lies under the open screen's title, and
     * taps the screen there.
     */
    private static void tapOverTheNotificationRow(MainActivity main) {
        // The settings scroll view is the container's first child, under any open list screen.
        android.widget.ScrollView settings = (android.widget.ScrollView) main.container.getChildAt(0);
        android.view.View row = main.settingView.findViewById(R.string.notification_setting);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] top = new int[2];
        main.container.getLocationInWindow(top);
        // Scrolling by the row's offset from the container's top brings the row to the container's
        // top edge, where the open screen's title sits.
        settings.scrollBy(0, at[1] - top[1]);
        idle();
        row.getLocationInWindow(at);
        // The row's location is read again after the scroll. The tap point is its centre, in the
        // container's own coordinates, because dispatchTouchEvent takes those.
        float x = at[0] - top[0] + row.getWidth() / 2f, y = at[1] - top[1] + row.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        main.container.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        main.container.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theChangeLabelAndChangeIconScreensKeepTheirTaps() throws Exception {
        MainActivity main = openList(R.string.change_label);
        tapOverTheNotificationRow(main);
        // No activity may start: the open list screen must take the tap, and the notification row
        // beneath must not receive it.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        tapRow(main.settingView, R.string.change_icon);
        idle();
        tapOverTheNotificationRow(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void hiddenAppsMoveAcrossAndComeBackHiddenNextRun() throws Exception {
        MainActivity main = openList(R.string.hidden_apps);
        HiddenAppsView hidden = main.hiddenAppsView;
        RecyclerView list = layOut(hidden.appList);
        // Rows: hidden header, shown header, Camera, Maps, Notes.
        list.getChildAt(3).performClick();
        idle();
        assertEquals("Maps", hidden.hiddenApps.get(0).label);
        assertEquals(2, hidden.allApps.size());
        Intent change = lastSettingChange();
        // Hiding is broadcast with code 0 and data_show_app false; showing again sends true.
        assertEquals(0, change.getIntExtra("data_id_notification", -1));
        assertEquals("com.example.maps", change.getStringExtra("data_pkg"));
        assertFalse(change.getBooleanExtra("data_show_app", true));

        MainActivity again = startMain();
        tapRow(again.settingView, R.string.hidden_apps);
        waitFor(() -> again.allApps != null);
        assertEquals(1, again.hiddenApps.size());
        assertEquals("com.example.maps.Main", again.hiddenApps.get(0).className);

        // Showing it again empties the stored set.
        layOut(again.hiddenAppsView.appList).getChildAt(1).performClick();
        idle();
        assertTrue(again.hiddenAppsView.hiddenApps.isEmpty());
        // Once the last hidden app is shown again, the stored key is removed, not left as an empty
        // set.
        assertNull(prefs().getString("hidden_apps", null));
        assertTrue(lastSettingChange().getBooleanExtra("data_show_app", false));
    }

    @Test
    public void appGridShowsThePreviewCardTheAppsAndTheBottomSpacer() throws Exception {
        MainActivity main = startMain();
        AppInfo maps = new AppInfo();
        maps.label = "Maps";
        maps.packageName = "com.example.maps";
        maps.className = "com.example.maps.Main";
        java.util.ArrayList<app.ui.applibrary.model.AppInfo> entries = new java.util.ArrayList<>();
        // A null entry stands for the preview card. The adapter adds a spacer row after the
        // entries, so two entries give three children.
        entries.add(null);
        entries.add(new app.ui.applibrary.model.AppInfo(maps));
        java.util.ArrayList<app.ui.applibrary.model.AppInfo> clicked = new java.util.ArrayList<>();
        RecyclerView grid = new RecyclerView(main);
        grid.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(main));
        grid.setAdapter(new app.list.AppListAdapter(entries, clicked::add));
        layOut(grid);
        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getChildAt(0) instanceof app.ui.applibrary.preview.ThemePreviewView);
        app.widget.AppIconView icon = (app.widget.AppIconView) grid.getChildAt(1);
        assertEquals("Maps", icon.nameView.getText().toString());
        assertFalse(grid.getChildAt(2) instanceof app.widget.AppIconView);
        grid.getChildAt(1).performClick();
        grid.getChildAt(0).performClick();
        // The icon's click passes its entry, which wraps the Maps AppInfo. The preview card's
        // click passes the null entry.
        assertEquals(maps, clicked.get(0).app);
        assertNull(clicked.get(1));
    }
}
