/*
 * A TextView that sets the sans-serif-medium family in normal style once the superclass has
 * applied the XML attributes, replacing any typeface given there.
 */
package com.test.app.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the medium face.
 */
public class TextM extends TextView {

    public TextM(Context context) {
        this(context, null);
    }

    public TextM(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
