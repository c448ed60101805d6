package com.test.app.views.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iphonelauncher.ilauncher.R;
import com.launcher.app.core.lock.passcode.PassInputListener;
import com.launcher.app.ui.control.PasscodeKeypad;
import com.launcher.app.ui.control.ShakeEndAction;
import com.launcher.app.ui.control.ShakeInterpolator;
import com.test.app.common.ScrollState;
import com.test.app.utils.PrefsUtils;
import com.test.app.views.panel.content.PanelContent;

import app.notification.NotificationOverlay;

/**
 * The full-screen panel: the background with its blurred copy fading in as the panel comes down,
 * the controls and notifications, and the passcode pad while it is locked.
 */
public class ControlPanel extends FrameLayout implements PassInputListener {
    public final ImageView bgView;
    public final ImageView bgBlurView;
    public final ScrollState scrollState;
    public final PanelBinder binder;
    public final PasscodeKeypad keypad;
    public NotificationOverlay overlay;
    public String lockPassword = "";
    public boolean lockChecked;
    private float downY;

    public ControlPanel(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        bgView = new ImageView(context);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgBlurView = new ImageView(context);
        bgBlurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgBlurView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollState = new ScrollState(context);
        binder = new PanelBinder(new PanelContent(context));
        scrollState.addView(binder.content);
        addView(scrollState, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        keypad = new PasscodeKeypad(context);
        keypad.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
        keypad.setTextStatus(R.string.enter_passcode);
        keypad.setViewPassResult(this);
        keypad.setVisibility(GONE);
        addView(keypad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public PanelContent.NotificationList getViewNotification() {
        return binder.content.notificationList;
    }

    /**
     * offset runs from -height (hidden above the screen) to 0 (open); the blurred background shows
     * in step with it.
     */
    public void setOffset(float offset) {
        int height = Math.max(1, getResources().getDisplayMetrics().heightPixels);
        bgBlurView.setAlpha(Math.max(0f, Math.min(1f, 1f + offset / height)));
    }

    /**
     * The panel asks for the stored passcode while the lock is on and for none while it is off.
     */
    public void updateLock() {
        lockPassword = PrefsUtils.isLockEnabled(getContext()) ? PrefsUtils.getPassword(getContext()) : "";
        lockChecked = true;
        setLockPass(!lockPassword.isEmpty());
    }

    /**
     * As the panel goes away it locks again by the lock's rule, so a preview (code 7), which
     * locks it whenever a passcode is stored, leaves no lock behind while the lock is off.
     */
    public void onDismissed() {
        if (lockChecked) {
            updateLock();
        }
    }

    /**
     * A swipe up that the lists can't follow any further is the panel's own: it closes the panel
     * as a fling up on the handle does. Other moves scroll the lists.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
        }
        return isSwipeUp(event) && !scrollState.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isSwipeUp(event) && overlay != null) {
            overlay.swipeCallback.onFling();
        }
        return true;
    }

    private boolean isSwipeUp(MotionEvent event) {
        return downY - event.getRawY() > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void reset() {
        scrollState.scrollTo(0, 0);
    }

    public void onRestored() {
        setOffset(0);
    }

    /**
     * Locked, the panel shows only the passcode pad for the stored passcode.
     */
    public void setLockPass(boolean lock) {
        if (lock) {
            keypad.setPassSize(lockPassword.length());
        }
        keypad.setVisibility(lock ? VISIBLE : GONE);
        scrollState.setVisibility(lock ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onPassEntered(String pass) {
        if (pass.equals(lockPassword)) {
            setLockPass(false);
        } else {
            keypad.dotsView.animate().xBy(-50f).setInterpolator(new ShakeInterpolator(keypad))
                    .setDuration(450).withEndAction(new ShakeEndAction(keypad)).start();
        }
    }

    /**
     * Cancelling the pad closes the panel.
     */
    @Override
    public void onPassCancel() {
        if (overlay != null) {
            overlay.swipeCallback.onDismiss();
        }
    }

    public void setBg(Drawable drawable) {
        bgView.setImageDrawable(drawable);
    }

    public void setBg(String path) {
        bgView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setBg(int resId) {
        bgView.setImageResource(resId);
    }

    public void setBgBlur(Bitmap bitmap) {
        bgBlurView.setImageBitmap(bitmap);
    }

    public void setBgBlur(int resId) {
        bgBlurView.setImageResource(resId);
    }
}
