/*
 * A TextView that sets the default bold typeface after the superclass has applied the XML
 * attributes, so bold replaces any typeface given there.
 */
package com.test.app.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the bold face.
 */
public class TextB extends TextView {

    public TextB(Context context) {
        this(context, null);
    }

    public TextB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
