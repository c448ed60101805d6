/*
 * Draws a horizontal slider as a track, a filled part up to the progress and a round thumb, and
 * turns touches into progress. Drags set progress through setProgress, which clamps it to 0..max,
 * then redraw and call onSeekBarProgress; lifting or cancelling calls onSeekBarStop. Setting
 * progress from code neither redraws nor notifies, so callers follow setProgress with
 * updateProgress to see the change.
 */
package app.widget.custom.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider from 0 to max. Dragging reports each progress, and lifting the finger reports the stop.
 */
public class SeekBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public long max = 100;
    public long progress;
    public SeekBarListener listener;
    private int trackColor = Color.parseColor("#D1D1D6");
    private int progressColor = Color.parseColor("#3478F6");

    public SeekBarView(Context context) {
        super(context);
    }

    public void setMax(long max) {
        // A max below 1 becomes 1, which keeps onDraw from dividing by zero.
        this.max = Math.max(1, max);
    }

    public void setProgress(long progress) {
        // Clamps into 0..max without redrawing or notifying the listener.
        this.progress = Math.max(0, Math.min(max, progress));
    }

    public long getProgress() {
        return progress;
    }

    public void updateProgress() {
        invalidate();
    }

    public void setOnSeekBarChange(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setDarkStyle() {
        trackColor = Color.parseColor("#3A3A3C");
        invalidate();
    }

    public void setColorSeekbar(int color) {
        progressColor = color;
        invalidate();
    }

    private float thumbRadius() {
        // The thumb radius is a fifth of the view height; both ends of the track are inset by it
        // so the thumb never overhangs the view.
        return getHeight() / 5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float left = radius;
        float right = getWidth() - radius;
        float y = getHeight() / 2f;
        // Maps progress linearly onto the inset track: progress 25 of 100 on a 500 by 50 px view
        // gives radius 10 and x = 10 + 480 * 0.25 = 130.
        float x = left + (right - left) * progress / max;
        paint.setStrokeWidth(radius / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left, y, x, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        // Grey hairline around the white thumb; the style goes back to fill afterwards so the next
        // frame's thumb is filled.
        paint.setStrokeWidth(1);
        paint.setColor(trackColor);
        canvas.drawCircle(x, y, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = thumbRadius();
        // Usable width between the two insets, at least 1 so a view not yet laid out cannot cause
        // a division by zero.
        float span = Math.max(1, getWidth() - 2 * radius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touch x converts back to progress: on the 500 px view above, a touch at 250
                // gives round(240 / 480 * 100) = 50; touches past either end clamp to 0 or max.
                setProgress(Math.round((event.getX() - radius) / span * max));
                invalidate();
                if (listener != null) listener.onSeekBarProgress(this, progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported as a stop too, so a listener sees the end of every drag.
                if (listener != null) listener.onSeekBarStop(this);
                return true;
            default:
                return true;
        }
    }

    public interface SeekBarListener {
        void onSeekBarProgress(View seekBar, long progress);

        void onSeekBarStop(SeekBarView seekBar);
    }
}
