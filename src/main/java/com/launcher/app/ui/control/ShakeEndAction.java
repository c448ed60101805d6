package com.launcher.app.ui.control;

import com.iphonelauncher.ilauncher.R;

/**
 * After the shake for a wrong code: the entry starts again.
 */
public class ShakeEndAction implements Runnable {
    public final PasscodeKeypad keypad;

    public ShakeEndAction(PasscodeKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public void run() {
        keypad.input.setLength(0);
        keypad.dotsView.setNumber(0);
        keypad.dotsView.setTranslationX(0);
        keypad.cancelButton.setText(R.string.cancel);
    }
}
