/*
 * Shows a passcode keypad over the whole view, with a tappable label at the bottom left that
 * switches new passcodes between 4 and 6 digits, kept in the "pass_size" preference. setStatusPass
 * puts the view in a stage (1 choose, 4 confirm, others enter the stored passcode), which sets the
 * keypad prompt and length and clears typed digits. When the keypad reports a full entry,
 * onPassEntered reads the lock screen's pendingAction and the stage of its passwordOverlay. It
 * then moves to the next stage, shakes on a mismatch, or saves or clears the passcode, starts a
 * service and hides the overlay.
 */
package app.lock.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iphonelauncher.ilauncher.R;
import com.test.app.custom.TextM;

import com.helper.ShareUtils;
import com.launcher.app.ui.control.PasscodeKeypad;
import com.launcher.app.ui.control.ShakeEndAction;
import com.launcher.app.ui.control.ShakeInterpolator;
import com.test.app.utils.PrefsUtils;
import com.launcher.app.core.lock.passcode.PassInputListener;

public class PasscodeView extends RelativeLayout implements PassInputListener {
    /**
     * Tapping this label flips the stored passcode length; it is visible only in stage 1.
     */
    public final TextM statusText;
    public final PasscodeKeypad keypad;
    public PassEnterListener passEnterListener;
    /**
     * The stage last passed to setStatusPass, read back through getStatusPass.
     */
    public int statusPass;

    public PasscodeView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        keypad = new PasscodeKeypad(context);
        keypad.setViewPassResult(this);
        addView(keypad, -1, -1);
        // Every size below is a fraction of the screen width in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        statusText = new TextM(context);
        // With a 1080 px wide screen the text is 36.72 px, the label 205 px tall, with a 54 px
        // left margin and a 64 px bottom margin.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 3.4f) / 100);
        statusText.setTextColor(Color.parseColor("#3478f6"));
        statusText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, width * 19 / 100);
        rlp.addRule(ALIGN_PARENT_BOTTOM);
        rlp.setMargins(width / 20, 0, 0, width * 6 / 100);
        addView(statusText, rlp);
        statusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle between the two passcode lengths
                boolean fourDigits = !getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pass_size", true);
                getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("pass_size", fourDigits).apply();
                keypad.setPassSize(sizeForPreference(fourDigits));
            }
        });
        // The keypad starts at the stored length, or 4 digits when nothing was saved.
        keypad.setPassSize(sizeForPreference(context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pass_size", true)));
    }

    public void shake() {
        // Vibrates, then slides the dots 50 px left over 450 ms with ShakeInterpolator shaping the
        // motion; ShakeEndAction runs when the animation ends.
        ShareUtils.vibrate(keypad.getContext());
        keypad.dotsView.animate().xBy(-50.0F).setInterpolator(new ShakeInterpolator(keypad)).setDuration(450L).withEndAction(new ShakeEndAction(keypad)).start();
    }

    @SuppressLint("WrongConstant")
    public void setStatusPass(int status) {
        statusPass = status;
        switch (status) {
            case 1:
                statusText.setVisibility(VISIBLE);
                keypad.setTextStatus(R.string.enter_new_passcode);
                // Only this stage shows the length toggle and uses the preferred length rather
                // than the stored passcode's length.
                keypad.setPassSize(sizeForPreference(getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pass_size", true)));
                break;
            case 2:
            case 3:
                // The stored passcode is checked at its own length, whatever length is chosen for
                // a new one.
                statusText.setVisibility(GONE);
                keypad.setTextStatus(R.string.enter_passcode);
                // For example, a stored "123456" sets the keypad to 6 digits.
                keypad.setPassSize(PrefsUtils.getPassword(getContext()).length());
                break;
            case 4:
                // Confirmation does not set a length, so it is typed at the same length as the
                // stage before it.
                statusText.setVisibility(GONE);
                keypad.setTextStatus(R.string.re_enter_pass);
                break;
            default:
                statusText.setVisibility(GONE);
                keypad.setTextStatus(R.string.enter_passcode);
                keypad.setPassSize(PrefsUtils.getPassword(getContext()).length());
                break;
        }
        // clear the digits typed so far
        StringBuilder input = keypad.input;
        // Clearing the buffer, the cancel label and the dot count together makes every stage start
        // from zero digits.
        input.delete(0, input.length());
        keypad.cancelButton.setText(R.string.cancel);
        keypad.dotsView.setNumber(0);
    }

    @Override
    public void onPassEntered(String result) {
        // passEnterListener must be a LockScreenView.PasscodeListener set through
        // setPassEnterResult, or this line or the next one throws.
        final LockScreenView.PasscodeListener p = (LockScreenView.PasscodeListener) passEnterListener;
        final LockScreenView lockScreen = p.lockScreen;

        // Cases that only advance a stage or shake return early; cases 1 and 3 break only after a
        // matching confirmation and so reach the shared save at the end.
        switch (lockScreen.pendingAction) {
            case 1:
                // choose a new passcode, then confirm it
                if (lockScreen.passwordOverlay.getStatusPass() == 1) {
                    // The first entry is kept in savedPassword until the confirmation typed in
                    // stage 4 is compared with it.
                    lockScreen.savedPassword = result;
                    lockScreen.passwordOverlay.setStatusPass(4);
                    return;
                } else if (!lockScreen.savedPassword.equals(result)) {
                    lockScreen.passwordOverlay.shake();
                    return;
                }
                break;
            case 3:
                // check the current passcode, then choose and confirm a new one
                if (lockScreen.passwordOverlay.getStatusPass() == 3) {
                    if (!lockScreen.savedPassword.equals(result)) {
                        lockScreen.passwordOverlay.shake();
                        return;
                    }
                    lockScreen.passwordOverlay.setStatusPass(1);
                    return;
                } else if (lockScreen.passwordOverlay.getStatusPass() == 1) {
                    // In this flow savedPassword holds the current passcode, so the new one is
                    // kept in subtitle instead.
                    lockScreen.subtitle = result;
                    lockScreen.passwordOverlay.setStatusPass(4);
                    return;
                } else if (!lockScreen.subtitle.equals(result)) {
                    lockScreen.passwordOverlay.shake();
                    return;
                }
                break;
            case 5:
                // passcode required to turn the lock off
                if (!lockScreen.savedPassword.equals(result)) {
                    lockScreen.passwordOverlay.shake();
                    return;
                }
                // Turning the lock off clears the enabled flag, starts the service with code 5,
                // hides the overlay and passes false for both toggle arguments.
                PrefsUtils.setLockEnabled(lockScreen.getContext(), false);
                lockScreen.lockActivity.startService(lockScreen.createServiceIntent(5));
                lockScreen.hideOverlay();
                lockScreen.updateToggleVisibility(false, false);
                return;
            case 2:
                // passcode required to clear the saved passcode
                if (!lockScreen.savedPassword.equals(result)) {
                    lockScreen.passwordOverlay.shake();
                    return;
                }
                // Clearing stores an empty passcode and starts the service with code 8.
                PrefsUtils.savePassword(lockScreen.getContext(), "");
                lockScreen.lockActivity.startService(lockScreen.createServiceIntent(8));
                lockScreen.hideOverlay();
                lockScreen.updateToggleVisibility(true, false);
                return;
            default:
                // Any other pendingAction ignores the entry.
                return;
        }

        // Reached only from cases 1 and 3, once the confirmation equals the new passcode.
        PrefsUtils.savePassword(lockScreen.getContext(), result);
        lockScreen.lockActivity.startService(lockScreen.createServiceIntent(8));
        lockScreen.hideOverlay();
        Toast.makeText(lockScreen.getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
        lockScreen.updateToggleVisibility(true, true);
    }

    @Override
    public void onPassCancel() {
        ((LockScreenView.PasscodeListener) passEnterListener).onCancel();
    }

    public int sizeForPreference(boolean b) {
        // true yields 4 digits with label R.string.f_6, false yields 6 digits with R.string.f_4;
        // each caller here passes the result to keypad.setPassSize.
        if (b) {
            statusText.setText(R.string.f_6);
            return 4;
        }

        statusText.setText(R.string.f_4);
        return 6;
    }

    public int getStatusPass() {
        return statusPass;
    }

    public void setPassEnterResult(PassEnterListener passEnterListener) {
        this.passEnterListener = passEnterListener;
    }

    public void setTitle(int text) {
        // Changes only the keypad's prompt text; stage, length and typed digits stay as they are.
        keypad.setTextStatus(text);
    }

    /**
     * Declares no methods; onPassEntered and onPassCancel cast the listener to
     * LockScreenView.PasscodeListener to reach the lock screen.
     */
    public interface PassEnterListener {
    }
}
