package com.test.app.views.panel.content;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.test.app.utils.PrefsUtils;

/**
 * Turns a pull on the handle into panel moves: the drag offset while the finger moves; on release
 * an upward fling closes the panel, a pull past a fifth of the screen cancels the closing (the
 * panel settles open), and a shorter pull closes it.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    public final SwipeCallback callback;
    public final int screenHeight;
    public final float flingVelocity;
    private VelocityTracker tracker;
    private float downY;

    public SwipeTouchListener(Context context, SwipeCallback callback) {
        this.callback = callback;
        screenHeight = PrefsUtils.getScreenSize(context)[1];
        flingVelocity = 1000 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                tracker = VelocityTracker.obtain();
                tracker.addMovement(event);
                callback.onDrag(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                tracker.addMovement(event);
                callback.onDrag(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.addMovement(event);
                tracker.computeCurrentVelocity(1000);
                float velocity = tracker.getYVelocity();
                tracker.recycle();
                float offset = event.getRawY() - downY;
                if (velocity < -flingVelocity) {
                    callback.onFling();
                } else if (offset >= screenHeight / 5f) {
                    callback.onCancel();
                } else {
                    callback.onDismiss();
                }
                return true;
            default:
                return false;
        }
    }

    public interface SwipeCallback {
        void onDrag(float offset);

        void onFling();

        void onCancel();

        void onDismiss();

        void onRestore();
    }
}
