package com.test.app.common;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The one vertical scroller of the control panel; the panel's lists scroll inside it.
 */
public class ScrollState extends ScrollView {

    public ScrollState(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setFillViewport(true);
    }
}
