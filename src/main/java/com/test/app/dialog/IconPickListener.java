package com.test.app.dialog;

/**
 * Choice of a WallpaperPickerDialog: 1 is the system wallpaper, 2 a picked photo.
 */
public interface IconPickListener {
    void onPick(int type);
}
