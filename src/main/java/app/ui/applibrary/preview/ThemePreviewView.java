/*
 * Shows a picture of the light or dark theme as a scaled image card; setTheme swaps the drawable,
 * and setPreviewClickResult makes a tap report to the given listener.
 */
package app.ui.applibrary.preview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.iphonelauncher.ilauncher.R;

import app.ui.applibrary.model.AppClickListener;

/**
 * A card showing the light or the dark theme; a tap reports the preview entry (null).
 */
public class ThemePreviewView extends ImageView {

    public ThemePreviewView(Context context) {
        super(context);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
        // Starts on the light picture until a caller asks for dark.
        setTheme(false);
    }

    public void setTheme(boolean dark) {
        setImageResource(dark ? R.drawable.im_theme_dark : R.drawable.im_theme_light);
    }

    public void setPreviewClickResult(final AppClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets null rather than an app, which is how the grid tells the
                // preview card apart from real entries.
                listener.onAppClicked(null);
            }
        });
    }
}
