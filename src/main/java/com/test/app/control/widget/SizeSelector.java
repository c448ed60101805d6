/*
 * Builds three labelled controls in the panel: a width slider up to the full screen width, a
 * height slider up to an eighth of it, and a row of six colour circles. Slider values go out only
 * when a drag stops, through onSeekBarStop, which raises them to a floor before calling the
 * SizeListener; a circle tap reports its colour at once. setupSize loads existing values into the
 * sliders, and while sizeListener is null nothing is reported.
 */
package com.test.app.control.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.iphonelauncher.ilauncher.R;

import app.launcher.core.control.base.ControlPanelView;
import app.widget.custom.slider.SeekBarView;

/**
 * Panel for the swipe handle: a width slider, a height slider and colour swatches. Each change
 * goes to the SizeListener as a value in pixels or a colour.
 */
public class SizeSelector extends ControlPanelView implements SeekBarView.SeekBarListener {
    /**
     * Circles appear in this order; each entry is a packed ARGB int handed to onStyleSelected
     * unchanged.
     */
    public static final int[] COLORS = {Color.parseColor("#8E8E93"), Color.WHITE, Color.BLACK,
            Color.parseColor("#3478F6"), Color.parseColor("#FF3B30"), Color.parseColor("#34C759")};
    public final SeekBarView widthBar;
    public final SeekBarView heightBar;
    public final LinearLayout colorRow;
    public SizeListener sizeListener;

    public SizeSelector(Context context) {
        super(context);
        addLabel(R.string.width);
        widthBar = new SeekBarView(context);
        widthBar.setMax(screenWidth);
        widthBar.setOnSeekBarChange(this);
        panel.addView(widthBar, LayoutParams.MATCH_PARENT, screenWidth / 9);
        addLabel(R.string.height);
        heightBar = new SeekBarView(context);
        // Height ranges from 0 to an eighth of the width, 135 px at 1080 px.
        heightBar.setMax(screenWidth / 8);
        heightBar.setOnSeekBarChange(this);
        panel.addView(heightBar, LayoutParams.MATCH_PARENT, screenWidth / 9);
        addLabel(R.string.color);
        colorRow = new LinearLayout(context);
        panel.addView(colorRow);
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            // A 2 px grey ring gives the white and black circles a visible edge on any background.
            circle.setStroke(2, Color.parseColor("#C7C7CC"));
            swatch.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
            params.setMargins(0, 0, screenWidth / 30, 0);
            colorRow.addView(swatch, params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // color is a fresh final copy on each pass of the loop, so every circle
                    // reports its own colour.
                    if (sizeListener != null) sizeListener.onStyleSelected(color);
                }
            });
        }
    }

    /**
     * size is {width, height, colour} in pixels.
     */
    public void setupSize(int[] size) {
        // Only size[0] and size[1] are read, so the array needs at least two entries.
        widthBar.setProgress(size[0]);
        widthBar.updateProgress();
        heightBar.setProgress(size[1]);
        heightBar.updateProgress();
    }

    public void setSizeResult(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * Progress during a drag is ignored; values are only sent when the drag stops.
     */
    @Override
    public void onSeekBarProgress(View seekBar, long progress) {
    }

    /**
     * The handle keeps at least a tenth of the width and a fiftieth of it in height.
     */
    @Override
    public void onSeekBarStop(SeekBarView seekBar) {
        if (sizeListener == null) return;
        if (seekBar == widthBar) {
            // Widths below a tenth of the screen are raised to it: at 1080 px a drag to 50 reports
            // 108.
            sizeListener.onWidthSelected((int) Math.max(screenWidth / 10, seekBar.getProgress()));
        } else {
            // Any bar other than widthBar counts as height, with a floor of a fiftieth of the
            // width: at 1080 px a drag to 5 reports 21.
            sizeListener.onHeightSelected((int) Math.max(screenWidth / 50, seekBar.getProgress()));
        }
    }

    public interface SizeListener {
        void onStyleSelected(int color);

        void onWidthSelected(int width);

        void onHeightSelected(int height);
    }
}
