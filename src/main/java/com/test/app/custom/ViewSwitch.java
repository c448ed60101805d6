/*
 * Draws a two-state switch as a rounded track with a white round knob, all sized from the view's
 * height. A click calls toggle, which flips status, redraws and tells the listener if one is set.
 * setStatus only stores the state and redraws, so code can set the switch without triggering its
 * own callback.
 */
package com.test.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style switch. A tap flips it and tells the listener; setStatus only redraws.
 */
public class ViewSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    public boolean status;
    public StatusListener statusListener;

    public ViewSwitch(Context context) {
        this(context, null);
    }

    public ViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        status = !status;
        invalidate();
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    public void setStatus(boolean status) {
        this.status = status;
        invalidate();
    }

    public void setStatusResult(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        rect.set(0, 0, width, height);
        paint.setColor(status ? Color.parseColor("#34C759") : Color.parseColor("#D1D1D6"));
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves a margin of a sixteenth of the height: at height 64 the track's ends
        // have radius 32 and the knob radius 28.
        float radius = height / 2 - height / 16;
        // Off, the knob's centre sits one half-height from the left edge; on, it sits one
        // half-height from the right edge.
        canvas.drawCircle(status ? width - height / 2 : height / 2, height / 2, radius, paint);
    }

    public interface StatusListener {
        void onStatusChanged(boolean on);
    }
}
