/*
 * Stand-in for the QuadFlask colour picker, which is not served here: a palette of `density` hues
 * in three shades. Tapping a swatch selects its colour; 0 means nothing is selected yet. Both wheel
 * types draw the same palette.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ColorPickerView extends View {
    private static final float[] SHADES = {0.45f, 1f, 0.6f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<OnColorChangedListener> listeners = new ArrayList<>();
    private int density = 10;
    private int selectedColor = 0;

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Returns the whole palette, density times three colours, whereas the QuadFlask view returns
     * its saved colour slots.
     */
    public Integer[] getAllColors() {
        Integer[] colors = new Integer[density * SHADES.length];
        for (int row = 0; row < SHADES.length; row++) {
            for (int column = 0; column < density; column++) {
                colors[row * density + column] = colorAt(row, column);
            }
        }
        return colors;
    }

    private int colorAt(int row, int column) {
        float shade = SHADES[row];
        float saturation = row == 0 ? shade : 1f;
        float value = row == 2 ? shade : 1f;
        return Color.HSVToColor(new float[]{360f * column / density, saturation, value});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * SHADES.length / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        for (int row = 0; row < SHADES.length; row++) {
            for (int column = 0; column < density; column++) {
                int color = colorAt(row, column);
                paint.setColor(color);
                float radius = color == selectedColor ? cell / 2f : cell * 0.4f;
                canvas.drawCircle(cell * (column + 0.5f), cell * (row + 0.5f), radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float cell = getWidth() / (float) density;
            int column = Math.min(density - 1, (int) (event.getX() / cell));
            int row = Math.min(SHADES.length - 1, (int) (event.getY() / cell));
            selectedColor = colorAt(row, column);
            invalidate();
            for (OnColorChangedListener listener : listeners) {
                listener.onColorChanged(selectedColor);
            }
        }
        return true;
    }
}
