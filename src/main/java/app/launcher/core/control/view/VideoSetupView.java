/*
 * A vertical container, light grey or black by theme, holding the rows inflated from
 * view_video_setup.
 */
package app.launcher.core.control.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iphonelauncher.ilauncher.R;
import com.test.app.utils.PrefsUtils;

/**
 * The screen-recording rows; their taps go to the activity's onClick.
 */
public class VideoSetupView extends LinearLayout {

    public VideoSetupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(PrefsUtils.isLightTheme(context) ? Color.parseColor("#F2F2F7") : Color.BLACK);
        // With this view as root and attach set to true, the layout's views become direct children
        // here and get their layout params from this view.
        LayoutInflater.from(context).inflate(R.layout.view_video_setup, this, true);
    }
}
