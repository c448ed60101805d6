/*
 * Builds the passcode screen in code: a status line, a DotsView showing how many digits are typed,
 * and a three-column grid of twelve key cells. Digit keys call typeDigit, which appends to the
 * input buffer, updates the dots and reports the code once passSize digits are in; the cancel cell
 * calls cancel. setPassSize resets the buffer and the dots, and ShakeEndAction resets input,
 * dotsView and cancelButton directly, so those fields must stay in step with each other.
 */
package com.launcher.app.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.launcher.app.core.lock.passcode.PassInputListener;

/**
 * The passcode pad: a prompt, one dot per digit and the digit keys. The cancel key deletes the
 * last digit, or cancels when nothing is typed. Typing the last digit hands the code on.
 */
public class PasscodeKeypad extends LinearLayout {
    public final TextView statusView;
    public final DotsView dotsView;
    public final GridLayout keys;
    public final TextView cancelButton;
    public final StringBuilder input = new StringBuilder();
    /**
     * Digits needed before the code is reported; DotsView.count must match it, which setPassSize
     * keeps.
     */
    public int passSize = 4;
    public PassInputListener listener;

    public PasscodeKeypad(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with the screen width; each key is a fifth of it, so on a 1080 px screen a
        // key is 216 px with 36 px side and 18 px top and bottom margins.
        setPadding(0, width / 5, 0, 0);
        statusView = new TextView(context);
        statusView.setTextColor(Color.BLACK);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.6f / 100);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView);
        dotsView = new DotsView(context);
        LayoutParams dotsParams = new LayoutParams(width * 6 / 10, width / 12);
        dotsParams.setMargins(0, width / 20, 0, width / 12);
        addView(dotsView, dotsParams);
        keys = new GridLayout(context);
        keys.setColumnCount(3);
        addView(keys, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int size = width / 5;
        cancelButton = new TextView(context);
        // Cells fill the grid row by row: keys 1 to 9 are digits, 10 is an empty cell under 7, 11
        // is the 0 key and 12 is the cancel key at the bottom right.
        for (int key = 1; key <= 12; key++) {
            TextView button = key == 12 ? cancelButton : new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.BLACK);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(width / 30, width / 60, width / 30, width / 60);
            keys.addView(button, params);
            // Key 10 stays a blank placeholder with no text or click handler, which keeps 0 in the
            // middle column.
            if (key == 10) {
                continue;
            }
            if (key == 12) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
                continue;
            }
            // A final copy per iteration, so each click handler captures its own digit.
            final int digit = key == 11 ? 0 : key;
            button.setText(String.valueOf(digit));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 8f / 100);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#E5E5EA"));
            button.setBackground(circle);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeDigit(digit);
                }
            });
        }
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void typeDigit(int digit) {
        // Taps are ignored once the code is full, so no second report can occur until the buffer
        // is cleared.
        if (input.length() >= passSize) {
            return;
        }
        input.append(digit);
        dotsView.setNumber(input.length());
        // From the first digit on, the cancel key acts as delete.
        cancelButton.setText(R.string.delete);
        // Reports once, when the last digit arrives; with no listener the code just sits full. The
        // buffer is not cleared here, so it stays full until setPassSize or ShakeEndAction resets
        // it.
        if (input.length() == passSize && listener != null) {
            listener.onPassEntered(input.toString());
        }
    }

    public void cancel() {
        // With nothing typed the key cancels the whole entry instead of deleting.
        if (input.length() == 0) {
            if (listener != null) listener.onPassCancel();
            return;
        }
        input.setLength(input.length() - 1);
        dotsView.setNumber(input.length());
        // When the last digit is removed the key reads cancel again.
        if (input.length() == 0) {
            cancelButton.setText(R.string.cancel);
        }
    }

    public void setTextStatus(int text) {
        statusView.setText(text);
    }

    /**
     * Sets the code length (4 or 6) and starts the entry again.
     */
    public void setPassSize(int passSize) {
        this.passSize = passSize;
        input.setLength(0);
        // count is written without a redraw; the setNumber call right after triggers the redraw
        // with the new count.
        dotsView.count = passSize;
        dotsView.setNumber(0);
        cancelButton.setText(R.string.cancel);
    }

    public void setViewPassResult(PassInputListener listener) {
        this.listener = listener;
    }

    /**
     * One circle per digit, filled for each digit typed.
     */
    public static class DotsView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int count = 4;
        public int number;

        public DotsView(Context context) {
            super(context);
        }

        public void setNumber(int number) {
            this.number = number;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Splits the width into count equal slots with a dot centred in each; the radius is a
            // quarter of the smaller of slot width and height, e.g. 648 by 90 px with 4 dots gives
            // 162 px slots and a 22.5 px radius.
            float step = getWidth() / (float) count;
            float radius = Math.min(step, getHeight()) / 4f;
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(radius / 4);
            for (int i = 0; i < count; i++) {
                // Typed positions are filled, the rest drawn as rings with a stroke of a quarter
                // of the radius.
                paint.setStyle(i < number ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, paint);
            }
        }
    }
}
