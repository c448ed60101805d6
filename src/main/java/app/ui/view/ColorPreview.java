/*
 * Draws a filled circle in the saved label colour with a grey outline, reading the starting colour
 * from shared preferences and redrawing whenever setColor changes it.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A round swatch of the label colour.
 */
public class ColorPreview extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;

    public ColorPreview(Context context) {
        super(context);
        // Falls back to white when no label colour has been stored yet.
        color = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("color_label", Color.WHITE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle spans 70% of the shorter side, so it stays round and inside the view, e.g. a
        // 35 px radius in a 100 by 200 px view.
        float radius = Math.min(getWidth(), getHeight()) * 0.35f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is a tenth of the radius thick.
        paint.setStrokeWidth(radius / 10);
        paint.setColor(Color.parseColor("#C7C7CC"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
