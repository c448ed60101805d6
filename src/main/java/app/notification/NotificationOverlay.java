/*
 * Manages two system overlay windows: a small swipe handle sized from the saved handle settings,
 * and a full-screen ControlPanel. Dragging the handle attaches the panel and slides it down with
 * the finger; a fling or dismiss animates it off the top and removes it, while a cancel snaps it
 * back into place. isAttached lets showView and hideView be called repeatedly, and viewAdded does
 * the same for the handle. Backgrounds load once at construction, with the blur built on a worker
 * thread and handed back through a Handler. Tapping a notification dismisses the panel and
 * broadcasts its package name locally.
 */
package app.notification;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iphonelauncher.ilauncher.R;
import com.test.app.common.ScrollState;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PermissionUtils;
import com.test.app.utils.PrefsUtils;
import com.test.app.views.panel.ControlPanel;
import com.test.app.views.panel.NotificationResult;
import com.test.app.views.panel.PanelBinder;
import com.test.app.views.panel.PanelCallback;
import com.test.app.views.panel.content.PanelContent;
import com.test.app.views.panel.content.SwipeHandle;
import com.test.app.views.panel.content.SwipeTouchListener;
import com.test.app.views.panel.model.NotificationData;
import com.helper.ShareUtils;

public class NotificationOverlay {
    public final Context context;
    public final ControlPanel notificationView;
    public final WindowManager windowManager;
    public final SwipeHandle touchView;
    public final WindowManager.LayoutParams overlayParams;
    public final WindowManager.LayoutParams fullParams;
    /**
     * Travel distance of the panel: the constructor parks it at +screenHeight, drags place it at
     * offset - screenHeight, and dismissal animates it to -screenHeight.
     */
    public final int screenHeight;
    /**
     * Set once adding the handle window has been attempted; updateLayout only calls
     * updateViewLayout after that.
     */
    public boolean viewAdded;
    /**
     * True while the panel window counts as added; it is set before addView and cleared before
     * removeView.
     */
    public boolean isAttached;
    public Bitmap blurredBackground;

    public final SwipeTouchListener.SwipeCallback swipeCallback = new SwipeTouchListener.SwipeCallback() {
        @Override
        public void onDrag(float offset) {
            showView();
            if (offset > 0) {
                notificationView.setTranslationY(offset - (float) screenHeight);
                notificationView.setOffset(offset - (float) screenHeight);
            }
        }

        @Override
        public void onFling() {
            onDismiss();
        }

        @Override
        public void onCancel() {
            onRestore();
        }

        @Override
        public void onDismiss() {
            // Slides the panel up off screen over 400 ms, then removes its window and broadcasts
            // the anim_lock action locally; onDismissed is called at once, before the animation
            // ends.
            notificationView.animate().translationY(-screenHeight)
                    .setDuration(400).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            hideView();
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(new Intent("com.iphonelauncher.ilauncher.anim_lock"));
                            hideView();
                        }
                    }).start();
            notificationView.onDismissed();
        }

        @Override
        public void onRestore() {
            // Animates back to translation 0, fully shown, vibrating first if the
            // "vibration_notification" preference is on.
            notificationView.reset();
            if (context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).
                    getBoolean("vibration_notification", false)) {
                ShareUtils.vibrate(context);
            }
            notificationView.animate().translationY(0).setDuration(400).withEndAction(null).start();
            notificationView.onRestored();
        }
    };

    public NotificationOverlay(Context context, PanelCallback callback) {
        this.context = context;
        this.viewAdded = false;
        this.isAttached = false;
        int[] sizes = PrefsUtils.getScreenSize(context);
        this.screenHeight = sizes[1];
        this.notificationView = new ControlPanel(context);

        notificationView.getViewNotification().setNotificationResult(new NotificationResult() {
            @Override
            public void onNotificationClick(NotificationData data) {
                showNotification(data);
            }
        });

        // Links the panel back to this overlay and gives the binder and both lists the panel's
        // single ScrollState object.
        notificationView.overlay = this;
        PanelBinder binder = notificationView.binder;
        ScrollState scrollState = notificationView.scrollState;
        binder.scrollState = scrollState;
        PanelContent content = binder.content;
        content.callback = callback;
        content.notificationList.setMyScrollView(scrollState);
        content.controlList.setMyScrollView(scrollState);
        notificationView.setTranslationY(screenHeight);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchView = new SwipeHandle(context);
        touchView.setOnTouchListener(new SwipeTouchListener(context, swipeCallback));
        overlayParams = new WindowManager.LayoutParams();
        fullParams = new WindowManager.LayoutParams();
        // Window type and flags depend on the platform version
        int overlayType;
        int flagOverlay;
        // From API 22 both windows use the accessibility overlay type, which requires a context
        // from a running accessibility service; FLAG_NOT_TOUCH_MODAL lets touches outside a window
        // reach what lies behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            overlayType = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            flagOverlay = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            flagOverlay = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        overlayParams.type = overlayType;
        overlayParams.flags = flagOverlay;
        fullParams.type = overlayType;
        fullParams.flags = flagOverlay;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        overlayParams.gravity = Gravity.TOP | Gravity.START;
        fullParams.gravity = Gravity.TOP | Gravity.START;
        fullParams.format = PixelFormat.TRANSLUCENT;
        fullParams.width = sizes[0];
        fullParams.height = sizes[1];
        // Runs while viewAdded is still false, so it only copies the saved width and height into
        // overlayParams.
        updateLayout();
        loadBackground();
        // The handle is added only when the overlay preference is on; viewAdded is set before the
        // add, so a throwing add is not retried here.
        if (PrefsUtils.isOverlayEnabled(context) && !viewAdded) {
            viewAdded = true;
            try {
                windowManager.addView(touchView, overlayParams);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Applies the saved handle settings: sizes[0] is width, sizes[1] height, sizes[2] color. Once
     * the handle is added, the window is updated only when width or height differ, and a height
     * change restarts the handle animator, cancelling a running one first.
     */
    public void updateLayout() {
        int[] sizes = PrefsUtils.getSizeSettings(context);
        touchView.setColor(sizes[2]);
        if (!viewAdded) {
            overlayParams.width = sizes[0];
            overlayParams.height = sizes[1];
            return;
        }
        boolean heightChanged = overlayParams.height != sizes[1];
        boolean widthChanged = overlayParams.width != sizes[0];
        if (!widthChanged && !heightChanged) {
            return;
        }
        overlayParams.width = sizes[0];
        overlayParams.height = sizes[1];
        try {
            windowManager.updateViewLayout(touchView, overlayParams);
            if (heightChanged) {
                if (touchView.animator.isRunning()) {
                    touchView.animator.cancel();
                }
                touchView.animator.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the panel, reloads the lock password and turns on lock mode when one is stored; if
     * the panel is not attached, it is placed fully on screen at offset 0 and attached.
     */
    public void refresh() {
        notificationView.reset();
        String password = notificationView.lockPassword =
                PrefsUtils.getPassword(notificationView.getContext());
        notificationView.lockChecked = true;
        notificationView.setLockPass(!password.isEmpty());
        if (!isAttached) {
            notificationView.setTranslationY(0);
            notificationView.setOffset(0);
            showView();
        }
    }

    /**
     * Adds the panel window at most once until hideView runs; errors from addView are ignored, but
     * isAttached stays true.
     */
    public final void showView() {
        if (!isAttached) {
            isAttached = true;
            notificationView.setVisibility(View.VISIBLE);
            try {
                windowManager.addView(notificationView, fullParams);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Without storage read permission, the bundled default and default blurred images are used.
     * With it, the sharp image is set at once and the blurred copy (IconLoader.blurBitmap with 0.2
     * and 30) is built on a new thread; any exception there falls back to the bundled blurred
     * image.
     */
    public void loadBackground() {
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Handler(Callback) binds to the calling thread's looper, so setBgBlur runs on that
            // thread rather than on the worker; a null bitmap leaves the blur unset.
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (blurredBackground == null) {
                        return true;
                    }
                    notificationView.setBgBlur(blurredBackground);
                    return true;
                }
            });
            final String wallpaperPath = PrefsUtils.getWallpaperPath(context);
            // "wallpaper_default" selects the system wallpaper from WallpaperManager; any other
            // value is treated as an image file path.
            if (wallpaperPath.equals("wallpaper_default")) {
                WallpaperManager manager = WallpaperManager.getInstance(context);
                final Drawable drawable = manager.getDrawable();
                notificationView.setBg(drawable);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            blurredBackground = IconLoader.blurBitmap(IconLoader
                                    .drawableToBitmap(drawable, context), 0.2F, 30);
                        } catch (Exception e) {
                            blurredBackground = BitmapFactory
                                    .decodeResource(context.getResources(), R.drawable.im_bg_def_blur);
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();
                return;
            }
            notificationView.setBg(wallpaperPath);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        blurredBackground = IconLoader.blurBitmap(BitmapFactory
                                        .decodeFile(wallpaperPath),
                                0.2F, 30);
                    } catch (Exception e) {
                        blurredBackground = BitmapFactory
                                .decodeResource(context.getResources(), R.drawable.im_bg_def_blur);
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
            return;
        }
        notificationView.setBg(R.drawable.im_bg_def);
        notificationView.setBgBlur(R.drawable.im_bg_def_blur);
    }

    /**
     * Dismisses the panel, then broadcasts the tapped notification's package name under data_pkg,
     * with data_service set to 60, on the local broadcast bus.
     */
    public void showNotification(NotificationData data) {
        swipeCallback.onDismiss();
        Intent intent = new Intent("com.iphonelauncher.ilauncher.action_notification");
        intent.putExtra("data_service", 60);
        intent.putExtra("data_pkg", data.packageName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Mirror of showView: clears isAttached before removing the window and ignores errors, so a
     * second call does nothing.
     */
    public final void hideView() {
        if (isAttached) {
            isAttached = false;
            notificationView.setVisibility(View.GONE);
            try {
                windowManager.removeView(notificationView);
            } catch (Exception ignored) {
            }
        }
    }
}
