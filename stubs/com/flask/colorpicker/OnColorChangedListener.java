/* Stand-in for the QuadFlask colour picker, which is not served here (see ColorPickerView). */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
