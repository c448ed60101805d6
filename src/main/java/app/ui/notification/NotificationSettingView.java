/*
 * Builds the notification settings screen: a guide image, then a showPermissionHint call when
 * enabled is false, a native ad, and four rows to turn notifications on, resize, pick a color and
 * toggle vibration. The first three rows route each change or tap through the AdManager tap
 * counter that SettingView also advances, so both screens share one ad cadence. Changes are
 * written through PrefsUtils and then sent to notificationService as intent code 9 for the on/off
 * switch, or 10 for size, style and color. refresh dims the rows and shows contentLayout while
 * enabled is false, and reverses both when it is true.
 */
package app.ui.notification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iphonelauncher.ilauncher.R;
import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager;
import com.test.app.ads.TemplateView;
import com.test.app.control.widget.BaseAppView;
import com.test.app.control.widget.SettingItem;
import com.test.app.control.widget.SizeSelector;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.test.app.ui.notification.ActivityNotification;
import com.test.app.utils.PrefsUtils;

/**
 * Notification settings screen. Each row's effect depends on enabled, and changes are pushed to
 * notificationService through createServiceIntent.
 */
public class NotificationSettingView extends BaseAppView {
    /**
     * Holds the four rows. refresh sets its alpha, so the rows only dim or brighten once this
     * exists.
     */
    public final LinearLayout itemsLayout;
    /**
     * Assigned at the end of the constructor, after the resize row's listener that uses it is
     * registered. That listener reads it only on a later tap, when the field is already set.
     */
    public final SizeSelector sizePicker;
    public static final String TAG = NotificationSettingView.class.getSimpleName();
    /**
     * Not assigned in this class. It must be set before any row sends a service intent, since each
     * saved change calls startService on it.
     */
    public ActivityNotification notificationService;
    public RelativeLayout adContainer ;
    public Activity activity ;
    public AdConfig adConfig ;
    /**
     * The image height is 48.76% of the screen width: 1080 px gives (int)526.6 = 526. Its margins
     * are 1080/25 = 43 at the sides, 1080/30 = 36 on top and 1080/20 = 54 below.
     */
    public NotificationSettingView(final Activity activity) {
        super(activity);
        this.activity = activity ;
        adConfig = new AdConfig(activity);
        setTitle(R.string.notification_setting);

        int sw = getResources().getDisplayMetrics().widthPixels;
        int itemHeight = sw/ 7 ;

        ImageView image = new ImageView(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (sw * 48.76F / 100));
        int m = sw / 25;
        lp.setMargins(m, sw / 30, m, sw / 20);
        addView(image, lp);
        RequestOptions options = new RequestOptions();

        // Glide loads the guide picture from the app's assets through the android_asset file path
        // and sets it on the image view asynchronously.
        Glide.with(image).asDrawable().load("file:///android_asset/guild/im_notification.jpg")
                .apply(options).into(image);
        refresh();

        if (!enabled)
            showPermissionHint(false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(m, 0, m, m);

        LinearLayout layoutAd =(LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_layout_large, null, false);
        addView(layoutAd, params);
        AdManager.getInstance().populateNativeAd (activity,(TemplateView) layoutAd.findViewById(R.id.templateLarge),(RelativeLayout) layoutAd.findViewById(R.id.adLarge),(FrameLayout) layoutAd.findViewById(R.id.qurekaLarge));

        itemsLayout = createItemsLayout(4);
        // Called again once itemsLayout exists, so the rows get their alpha: 1.0 when enabled is
        // true, 0.5 when it is false.
        refresh();

        SettingItem item = new SettingItem(activity);
        // The initial switch state comes from the stored notification flag, not from enabled.
        item.setSwitch(new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(SettingItem item, boolean check) {
                // Every adInterval-th change shows an interstitial first
                long lastInterstitial = adConfig.getClickGap();
                if( AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(NotificationSettingView.this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    // When not enabled, the switch is forced back off and the
                                    // stored flag is cleared. No service intent is sent.
                                    if (!enabled) {
                                        item.setStatus(false);
                                        if (PrefsUtils.isNotificationEnabled(getContext()))
                                            PrefsUtils.setNotificationEnabled(getContext(), false);
                                        return;
                                    }
                                    Log.d(TAG, "onSwitchChange: after");
                                    // check is captured from the moment of the change. The ad path
                                    // applies it after the ad closes, with enabled read at that
                                    // later time.
                                    PrefsUtils.setNotificationEnabled(getContext(), check);
                                    notificationService.startService(
                                            createServiceIntent(9));
                                }
                            });
                }
                else{
                    // Same rule as the ad path, but applied at once with enabled read at tap time.
                    if (!enabled) {
                        item.setStatus(false);
                        if (PrefsUtils.isNotificationEnabled(getContext()))
                            PrefsUtils.setNotificationEnabled(getContext(), false);
                        return;
                    }
                    Log.d(TAG, "onSwitchChange: after");
                    PrefsUtils.setNotificationEnabled(getContext(), check);
                    // The intent is sent after the flag is written, for both on and off.
                    notificationService.startService(
                            createServiceIntent(9));
                }
                // The counter rises as soon as the branch is chosen, before any ad is dismissed,
                // so the ad path's action later runs with the counter already advanced.
                AdManager.getInstance().lastInterstitialLoad++;
            }
        }, PrefsUtils.isNotificationEnabled(activity));
        item.setIconAndTitle(R.drawable.ic_notification_setting,
                R.string.enable_notification);
        itemsLayout.addView(item, LayoutParams.MATCH_PARENT, itemHeight);

        item = new SettingItem(activity);
        item.showArrow();
        // The resize picker opens only when enabled and notifications are enabled. When enabled
        // but disabled, a toast asks the user to enable them first.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long lastInterstitial = adConfig.getClickGap();
                if( AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(NotificationSettingView.this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    // enabled is read when the ad closes. When it is false, the
                                    // tap does nothing and shows no message.
                                    if (NotificationSettingView.this.enabled) {
                                        if (!PrefsUtils.isNotificationEnabled(getContext()))
                                            Toast.makeText(getContext(), R.string.please_ena_notification
                                                    , Toast.LENGTH_SHORT).show();
                                        else
                                            sizePicker.show(adContainer);
                                    }
                                }
                            });
                }
                else{
                    if (NotificationSettingView.this.enabled) {
                        if (!PrefsUtils.isNotificationEnabled(getContext()))
                            Toast.makeText(getContext(), R.string.please_ena_notification
                                    , Toast.LENGTH_SHORT).show();
                        else
                            sizePicker.show(adContainer);
                    }
                }
                // Counted for every tap, including taps that end in the toast or in nothing.
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        item.setIconAndTitle(R.drawable.ic_resize,
                R.string.resize);
        itemsLayout.addView(item, LayoutParams.MATCH_PARENT, itemHeight);

        // Unlike resize, the color row opens the picker without checking enabled or the stored
        // notification flag.
        item = new SettingItem(activity);
        item.showArrow();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long lastInterstitial = adConfig.getClickGap();
                if( AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(NotificationSettingView.this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    Context context = getContext();
                                    // Flower wheel at density 12. The change listener does
                                    // nothing, so picked colors are not applied live; only the OK
                                    // button saves.
                                    final ColorPickerDialogBuilder dialog = ColorPickerDialogBuilder.with(context);
                                    dialog.setTitle(getContext().getString(R.string.choose_color));
                                    dialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                                    dialog.density(12);

                                    OnColorChangedListener listener = new OnColorChangedListener() {
                                        @Override
                                        public void onColorChanged(int color) {
                                        }
                                    };

                                    dialog.setOnColorChangedListener(listener);

                                    dialog.setPositiveButton(getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int color, Integer[] swatchColors) {
                                            // A color int of 0, which is fully transparent black,
                                            // is neither saved nor sent. Any other value is stored
                                            // through setNotificationStyle and sent as code 10.
                                            // Cancel does nothing.
                                            if (color != 0) {
                                                PrefsUtils.setNotificationStyle(
                                                        getContext(), color);
                                                notificationService.startService(
                                                        createServiceIntent(10));
                                            }
                                        }
                                    });

                                    dialog.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    dialog.build().show();
                                }
                            });
                }
                else{
                    // The same dialog is built and shown at once when no ad is due.
                    Context context = getContext();
                    final ColorPickerDialogBuilder dialog = ColorPickerDialogBuilder.with(context);
                    dialog.setTitle(getContext().getString(R.string.choose_color));
                    dialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                    dialog.density(12);

                    OnColorChangedListener listener = new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                        }
                    };

                    dialog.setOnColorChangedListener(listener);

                    dialog.setPositiveButton(getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int color, Integer[] swatchColors) {
                            if (color != 0) {
                                PrefsUtils.setNotificationStyle(
                                        getContext(), color);
                                notificationService.startService(
                                        createServiceIntent(10));
                            }
                        }
                    });

                    dialog.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialog.build().show();
                }
                // Counted when the dialog opens, whether or not a color is later confirmed.
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        item.setIconAndTitle(R.drawable.ic_color_setting,
                R.string.color);
        itemsLayout.addView(item, LayoutParams.MATCH_PARENT, itemHeight);

        // The last row, so its divider is hidden. Its starting state is read directly from the
        // vibration_notification key and defaults to false.
        item = new SettingItem(activity);
        item.hideDivider();
        item.setSwitch(new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(SettingItem item, boolean check) {
                long lastInterstitial = adConfig.getClickGap();
                if( AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(NotificationSettingView.this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    // A change is saved only while enabled. Otherwise nothing is
                                    // stored.
                                    if (NotificationSettingView.this.enabled)
                                        PrefsUtils.setNotificationVibration(getContext(), check);
                                }
                            });
                }
                else{
                    // While not enabled, the switch still moves but nothing is stored. The first
                    // row differs: it is forced back off there.
                    if (NotificationSettingView.this.enabled)
                        PrefsUtils.setNotificationVibration(getContext(), check);
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        }, activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).
                getBoolean("vibration_notification", false));
        item.setIconAndTitle(R.drawable.ic_vibration,
                R.string.vibration);
        itemsLayout.addView(item, LayoutParams.MATCH_PARENT, itemHeight);

        // Seeded with the stored notification size before its listener is attached. Each callback
        // writes its own value and then sends code 10.
        sizePicker = new SizeSelector(activity);
        sizePicker.setupSize(PrefsUtils
                .getNotificationSize(activity));
        sizePicker.setSizeResult(new SizeSelector.SizeListener() {
            @Override
            public void onStyleSelected(int value) {
                PrefsUtils.setNotificationStyle(
                        getContext(), value);
                notificationService.startService(
                        createServiceIntent(10));
            }

            @Override
            public void onWidthSelected(int value) {
                PrefsUtils.setNotificationWidth(
                        getContext(), value);
                notificationService.startService(
                        createServiceIntent(10));
            }

            @Override
            public void onHeightSelected(int value) {
                PrefsUtils.setNotificationHeight(
                        getContext(), value);
                notificationService.startService(
                        createServiceIntent(10));
            }
        });
    }

    /**
     * When enabled, hides contentLayout and restores full row alpha; otherwise shows contentLayout
     * and dims the rows to half. Visibility changes only between VISIBLE and GONE, so an INVISIBLE
     * contentLayout stays as it is.
     */
    @Override
    public void refresh() {
        super.refresh();
        // With no contentLayout, the method stops here, after the base refresh and before touching
        // itemsLayout.
        if (contentLayout == null)
            return;
        boolean expand = this.enabled;
        int visibility = contentLayout.getVisibility();
        if (expand) {
            if (visibility == View.VISIBLE)
                contentLayout.setVisibility(View.GONE);
            itemsLayout.setAlpha(1.0f);
        } else {
            if (visibility == View.GONE)
                contentLayout.setVisibility(View.VISIBLE);
            itemsLayout.setAlpha(0.5f);
        }
    }
}
