package com.launcher.app.ui.control;

import android.animation.TimeInterpolator;

/**
 * A fading back-and-forth shake that ends where it started.
 */
public class ShakeInterpolator implements TimeInterpolator {
    public final PasscodeKeypad keypad;

    public ShakeInterpolator(PasscodeKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.sin(t * 4 * Math.PI) * (1 - t));
    }
}
