package app.ui.view;

import android.content.Context;
import android.graphics.Color;

import app.control.AppItemView;

/**
 * An app row that opens something: the action mark is an arrow.
 */
public class AppItemView2 extends AppItemView {

    public AppItemView2(Context context) {
        super(context);
        actionView.setText("›");
        actionView.setTextColor(Color.parseColor("#C7C7CC"));
    }
}
