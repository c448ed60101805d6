package com.test.app.views.panel;

import com.test.app.common.ScrollState;
import com.test.app.views.panel.content.PanelContent;

/**
 * Ties the panel's content to its scroller.
 */
public class PanelBinder {
    public ScrollState scrollState;
    public final PanelContent content;

    public PanelBinder(PanelContent content) {
        this.content = content;
    }
}
