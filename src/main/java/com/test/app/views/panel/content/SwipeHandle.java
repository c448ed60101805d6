package com.test.app.views.panel.content;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The bar at the top edge that the user pulls down. animator pulses it, to show a new size.
 */
public class SwipeHandle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Animator animator;

    public SwipeHandle(Context context) {
        super(context);
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f, 1f).setDuration(600);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
    }
}
