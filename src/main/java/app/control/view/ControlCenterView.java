/*
 * Builds the control-center settings page: a guide image, a large native ad, a column of eight
 * setting rows, and two panels (handle size and night shift) that open inside container. Every row
 * runs its action through the same interstitial gate: when the shared AdManager counter is a
 * multiple of the configured click gap, the action runs only after the ad is dismissed, otherwise
 * at once, and the counter then advances by one. Most actions save a value through PrefsUtils and
 * then call activity.startService with a numeric code built by createServiceIntent. The inherited
 * enabled flag is ANDed with the overlay permission on each refresh; while it is false the list is
 * dimmed and the rows that check it do nothing. activity and container are not assigned here, so
 * they must be set before a row or panel is used.
 */
package app.control.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.iphonelauncher.ilauncher.R;
import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager;
import com.test.app.control.widget.BaseAppView;
import com.test.app.control.widget.NightShiftItem;
import com.test.app.control.widget.SettingItem;
import com.test.app.control.widget.SizeSelector;
import com.test.app.dialog.IconPickListener;
import com.test.app.dialog.WallpaperPickerDialog;
import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.controlcenter.ActivityCustom;
import com.test.app.ui.controlcenter.ActivitySetupVideo;
import com.test.app.utils.PermissionUtils;
import com.test.app.utils.PrefsUtils;

public class ControlCenterView extends BaseAppView {

    /**
     * Rows in screen order; refresh sets this layout's alpha to 1 while enabled and 0.5 otherwise.
     */
    public final LinearLayout settingsList;
    /**
     * Night-shift panel opened from the night-shift row; refreshStatus copies the enable and
     * schedule preferences into its two switches.
     */
    public final NightShiftItem nightShiftSetting;
    /**
     * Handle size and style picker opened from the resize row; each choice is saved and then sent
     * to the service with code 10.
     */
    public final SizeSelector sizePicker;
    /**
     * Target of every startService, startControlService and pickImage call in the row callbacks;
     * those callbacks dereference it when they run, not during construction.
     */
    public ActivityControlCenter activity;
    /**
     * Parent view passed to show() for both the size picker and the night-shift panel.
     */
    public RelativeLayout container;
    public Activity hostActivity;
    /**
     * The click gap is fetched from this config on each tap rather than cached in this view.
     */
    public AdConfig adFrequencyConfig;


    /**
     * Lays out, top to bottom, the guide image, the ad block and the settings list; the two panels
     * are built last and only displayed when a row opens them.
     */
    public ControlCenterView(Activity host) {
        super(host);
        hostActivity = host;
        adFrequencyConfig = new AdConfig(host);
        setTitle(R.string.control_center);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Row height is one seventh of the screen width; on a 1080 px wide screen that is 1080 / 7
        // = 154 px after integer division.
        final int baseSize = widthPixels / 7;
        ImageView guildImageView = new ImageView(host);
        // The guide image fills the width (-1 is MATCH_PARENT) and is 48.76% of the screen width
        // tall: at 1080 px, 1080 * 48.76 / 100 = 526.6, truncated to 526.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                (int) (((float) widthPixels * 48.76f) / 100f));
        // Margins also scale with width; at 1080 px they are 43 px on each side, 36 px above and
        // 54 px below the image.
        int sideMargin = widthPixels / 25;
        int topMargin = widthPixels / 30;
        int bottomMargin = widthPixels / 20;
        params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
        addView(guildImageView, params);
        RequestOptions options = new RequestOptions();
        // Glide loads the bundled asset asynchronously and sets it into the view when ready; the
        // empty RequestOptions adds no transformation.
        Glide.with(guildImageView).asDrawable().load("file:///android_asset/guild/im_control.jpg").apply(options)
                .into(guildImageView);
        refresh();
        // Folding the overlay permission in here lets the hint be shown during construction;
        // showPermissionHint(true) runs when drawing over other apps is not allowed or enabled was
        // already false.
        enabled = enabled && PermissionUtils.canDrawOverlays(getContext());
        if (!enabled) {
            showPermissionHint(true);
        }
        // -2 is WRAP_CONTENT, so the ad block takes its natural height; it gets side and bottom
        // margins but none on top, sitting right under the image's bottom margin.
        LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(-1, -2);
        adViewParams.setMargins(sideMargin, 0, sideMargin, sideMargin);
        // Inflating with a null parent drops the layout root's XML layout params, so adViewParams
        // decides its size once it is added.
        LinearLayout adContainer = (LinearLayout) LayoutInflater.from(hostActivity)
                .inflate(R.layout.ad_layout_large, null, false);
        addView(adContainer, adViewParams);
        // The three ad slots found in the inflated layout are handed to the AdManager singleton to
        // populate.
        AdManager.getInstance().populateNativeAd(hostActivity, adContainer.findViewById(R.id.templateLarge),
                adContainer.findViewById(R.id.adLarge), adContainer.findViewById(R.id.qurekaLarge));

        settingsList = createItemsLayout(4);
        // Runs again now that settingsList exists, so the list's alpha matches enabled from the
        // start.
        refresh();

        SettingItem switchEnableControlCenter = new SettingItem(host);
        // Enable switch; its starting position is the saved control-center preference passed as
        // the second argument to setSwitch.
        switchEnableControlCenter.setSwitch(new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(final SettingItem settingItem, final boolean on) {
                // Interstitial gate: with a click gap of 3, counter values 0, 3 and 6 show an ad
                // and defer the action to onAdDismissed, while 1, 2, 4 and 5 run it at once.
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            // Without overlay permission the switch is flipped back off and a
                            // stored on state is cleared, so the saved preference does not stay on
                            // while the page is disabled.
                            if (!enabled) {
                                settingItem.setStatus(false);
                                if (PrefsUtils.isControlCenterEnabled(getContext())) {
                                    PrefsUtils.setControlCenterEnabled(getContext(), false);
                                }
                                return;
                            }
                            // The preference is saved before the service intent with code 11 is
                            // sent, and the service is started whether the switch went on or off.
                            PrefsUtils.setControlCenterEnabled(getContext(), on);
                            activity.startService(createServiceIntent(11));
                            // Turning the control center off also clears the night-shift and
                            // recording preferences, and refreshStatus makes the night-shift
                            // panel's switches show those cleared values.
                            if (!on) {
                                PrefsUtils.setNightShiftEnabled(getContext(), false);
                                PrefsUtils.setRecordEnabled(getContext(), false);
                                refreshStatus();
                            }
                        }
                    });
                } else {
                    // Same steps as onAdDismissed above, run immediately when no ad is due.
                    if (!enabled) {
                        settingItem.setStatus(false);
                        if (PrefsUtils.isControlCenterEnabled(getContext())) {
                            PrefsUtils.setControlCenterEnabled(getContext(), false);
                        }
                        return;
                    }
                    PrefsUtils.setControlCenterEnabled(getContext(), on);
                    activity.startService(createServiceIntent(11));
                    if (!on) {
                        PrefsUtils.setNightShiftEnabled(getContext(), false);
                        PrefsUtils.setRecordEnabled(getContext(), false);
                        refreshStatus();
                    }
                }
                // Incremented after every tap whether or not an ad was shown; in the ad path the
                // deferred action runs after this increment. The counter lives in the AdManager
                // singleton, so taps on any row advance the same count.
                AdManager.getInstance().lastInterstitialLoad++;
            }
        }, PrefsUtils.isControlCenterEnabled(host));
        switchEnableControlCenter.setIconAndTitle(R.drawable.ic_control_center, R.string.enable_control_center);
        // Each row spans the full width and is baseSize tall.
        settingsList.addView(switchEnableControlCenter, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        SettingItem resizeSetting = new SettingItem(host);
        // Resize row: opens sizePicker only while enabled and the control-center preference is on;
        // with the preference off it shows a short toast, and while disabled it does nothing.
        resizeSetting.showArrow();
        resizeSetting.setOnClickListener(new View.OnClickListener() {
            // The toast duration is the literal 0, the value of Toast.LENGTH_SHORT, which lint's
            // WrongConstant check would otherwise flag.
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            if (enabled) {
                                if (!PrefsUtils.isControlCenterEnabled(getContext())) {
                                    Toast.makeText(getContext(), R.string.please_ena_control, 0).show();
                                } else {
                                    sizePicker.show(container);
                                }
                            }
                        }
                    });
                } else {
                    if (enabled) {
                        if (!PrefsUtils.isControlCenterEnabled(getContext())) {
                            Toast.makeText(getContext(), R.string.please_ena_control, 0).show();
                        } else {
                            sizePicker.show(container);
                        }
                    }
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        resizeSetting.setIconAndTitle(R.drawable.ic_resize, R.string.resize);
        settingsList.addView(resizeSetting, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        // Color row: opens a flower-style color wheel dialog, built with identical settings in the
        // ad-dismissed path and the immediate path.
        SettingItem colorSetting = new SettingItem(host);
        colorSetting.showArrow();
        colorSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            ColorPickerDialogBuilder dialog = ColorPickerDialogBuilder.with(getContext());
                            dialog.setTitle(getContext().getString(R.string.choose_color));
                            dialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                            dialog.density(12);
                            // Live changes on the wheel are ignored; only the positive button
                            // saves a color.
                            dialog.setOnColorChangedListener(new OnColorChangedListener() {
                                @Override
                                public void onColorChanged(int i) {
                                }
                            });
                            dialog.setPositiveButton(getContext().getString(R.string.ok_pre),
                                    new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int color,
                                                            Integer[] allColors) {
                                            // A picked value of 0 (fully transparent black) is not
                                            // saved, so that choice leaves the handle color
                                            // unchanged; any other color is stored and sent to the
                                            // service with code 10.
                                            if (color != 0) {
                                                PrefsUtils.setHandleColor(getContext(), color);
                                                activity.startService(createServiceIntent(10));
                                            }
                                        }
                                    });
                            dialog.setNegativeButton(getContext().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.build().show();
                        }
                    });
                } else {
                    // Same dialog as the ad path, built immediately.
                    Context ctx = getContext();
                    ColorPickerDialogBuilder dialog = ColorPickerDialogBuilder.with(ctx);
                    dialog.setTitle(getContext().getString(R.string.choose_color));
                    dialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                    dialog.density(12);
                    dialog.setOnColorChangedListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int i) {
                        }
                    });
                    dialog.setPositiveButton(getContext().getString(R.string.ok_pre),
                            new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                                    if (color != 0) {
                                        PrefsUtils.setHandleColor(getContext(), color);
                                        activity.startService(createServiceIntent(10));
                                    }
                                }
                            });
                    dialog.setNegativeButton(getContext().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.build().show();
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        colorSetting.setIconAndTitle(R.drawable.ic_color_setting, R.string.color);
        settingsList.addView(colorSetting, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        SettingItem nightShiftItem = new SettingItem(host);
        nightShiftItem.showArrow();
        // Night-shift row: same enabled and preference checks as the resize row, but it opens
        // nightShiftSetting inside container.
        nightShiftItem.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            if (enabled) {
                                if (!PrefsUtils.isControlCenterEnabled(getContext())) {
                                    Toast.makeText(getContext(), R.string.please_ena_control, 0).show();
                                } else {
                                    nightShiftSetting.show(container);
                                }
                            }
                        }
                    });
                } else {
                    if (enabled) {
                        if (!PrefsUtils.isControlCenterEnabled(getContext())) {
                            Toast.makeText(getContext(), R.string.please_ena_control, 0).show();
                        } else {
                            nightShiftSetting.show(container);
                        }
                    }
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        nightShiftItem.setIconAndTitle(R.drawable.ic_nightshift_setting, R.string.night_shift);
        settingsList.addView(nightShiftItem, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        SettingItem wallpaperItem = new SettingItem(host);
        wallpaperItem.showArrow();
        // Wallpaper row: not gated on enabled or the control-center preference; the picker starts
        // from the current wallpaper path.
        wallpaperItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            new WallpaperPickerDialog(getContext(),
                                    PrefsUtils.getWallpaperPath(getContext()), new IconPickListener() {
                                @Override
                                public void onPick(int type) {
                                    // Type 1 stores "wallpaper_default" as the background and
                                    // calls startControlService; any other type hands off to the
                                    // activity's image picker.
                                    if (type == 1) {
                                        PrefsUtils.setBackgroundPath(getContext(), "wallpaper_default");
                                        activity.startControlService();
                                        return;
                                    }
                                    activity.pickImage();
                                }
                            }).show();
                        }
                    });
                } else {
                    new WallpaperPickerDialog(getContext(),
                            PrefsUtils.getWallpaperPath(getContext()), new IconPickListener() {
                                @Override
                                public void onPick(int type) {
                                    if (type == 1) {
                                        PrefsUtils.setBackgroundPath(getContext(), "wallpaper_default");
                                        activity.startControlService();
                                        return;
                                    }
                                    activity.pickImage();
                                }
                            }).show();
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        wallpaperItem.setIconAndTitle(R.drawable.ic_image, R.string.wallpapers);
        settingsList.addView(wallpaperItem, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        // Vibration switch: its starting state is read straight from the "vibration_control" key
        // of the "sharedpreferences" file, defaulting to off, while changes are written through
        // PrefsUtils.
        SettingItem vibrationSwitch = new SettingItem(host);
        vibrationSwitch.setSwitch(new SettingItem.SwitchListener() {
            @Override
            public void onSwitchChanged(final SettingItem settingItem, final boolean on) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            PrefsUtils.setControlVibration(getContext(), on);
                        }
                    });
                } else {
                    PrefsUtils.setControlVibration(getContext(), on);
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        }, host.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                .getBoolean("vibration_control", false));
        vibrationSwitch.setIconAndTitle(R.drawable.ic_vibration, R.string.vibration);
        settingsList.addView(vibrationSwitch, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        SettingItem customItem = new SettingItem(host);
        customItem.showArrow();
        // Custom-controls row: same enabled and preference checks as resize, then starts
        // ActivityCustom from this view's context.
        customItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            if (enabled) {
                                if (!PrefsUtils.isControlCenterEnabled(getContext())) {
                                    Toast.makeText(getContext(), R.string.please_ena_control, 0).show();
                                } else {
                                    getContext().startActivity(new Intent(getContext(), ActivityCustom.class));
                                }
                            }
                        }
                    });
                } else {
                    if (enabled) {
                        if (!PrefsUtils.isControlCenterEnabled(getContext())) {
                            Toast.makeText(getContext(), R.string.please_ena_control, 0).show();
                        } else {
                            getContext().startActivity(new Intent(getContext(), ActivityCustom.class));
                        }
                    }
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        customItem.setIconAndTitle(R.drawable.ic_favorite, R.string.custom_controls);
        settingsList.addView(customItem, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        SettingItem recordItem = new SettingItem(host);
        recordItem.showArrow();
        recordItem.showBadge();
        // Recording row, marked with a badge: it checks only enabled, not the control-center
        // preference, before starting ActivitySetupVideo.
        recordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long adInterval = adFrequencyConfig.getClickGap();
                if (AdManager.getInstance().lastInterstitialLoad % adInterval == 0) {
                    AdManager.getInstance().showInterstitial(hostActivity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            if (enabled) {
                                getContext().startActivity(new Intent(getContext(), ActivitySetupVideo.class));
                            }
                        }
                    });
                } else {
                    if (enabled) {
                        getContext().startActivity(new Intent(getContext(), ActivitySetupVideo.class));
                    }
                }
                AdManager.getInstance().lastInterstitialLoad++;
            }
        });
        recordItem.setIconAndTitle(R.drawable.ic_record_item, R.string.setup_the_record);
        settingsList.addView(recordItem, LinearLayout.LayoutParams.MATCH_PARENT, baseSize);

        // Built after the rows; the row listeners read sizePicker only when tapped, by which time
        // this final field has been assigned.
        sizePicker = new SizeSelector(host);
        // Seeded with the saved size settings so the picker opens on the current values.
        sizePicker.setupSize(PrefsUtils.getSizeSettings(host));
        sizePicker.setSizeResult(new SizeSelector.SizeListener() {
            @Override
            public void onStyleSelected(int color) {
                PrefsUtils.setHandleColor(getContext(), color);
                activity.startService(createServiceIntent(10));
            }

            @Override
            public void onWidthSelected(int size) {
                PrefsUtils.setHandleWidth(getContext(), size);
                activity.startService(createServiceIntent(10));
            }

            @Override
            public void onHeightSelected(int size) {
                PrefsUtils.setHandleHeight(getContext(), size);
                activity.startService(createServiceIntent(10));
            }
        });
        nightShiftSetting = new NightShiftItem(host);
        nightShiftSetting.setNightShiftSettingResult(new NightShiftItem.NightShiftCallback() {
            @Override
            public void onNightShiftChanged() {
                // This callback writes no preference itself; it only sends code 13 to the service.
                activity.startService(createServiceIntent(13));
            }
        });
    }

    /**
     * Called after the control center is switched off, so the panel does not keep showing night
     * shift or its schedule as on.
     */
    public void refreshStatus() {
        NightShiftItem nightShift = this.nightShiftSetting;
        nightShift.enableItem.setStatus(PrefsUtils.isNightShiftEnabled(nightShift.getContext()));
        nightShift.scheduleItem.setStatus(PrefsUtils.isNightShiftScheduled(nightShift.getContext()));
    }

    /**
     * When enabled, hides contentLayout and shows the list at full opacity; when disabled, shows
     * contentLayout and dims the list to half. Visibility only changes from VISIBLE to GONE or
     * from GONE to VISIBLE, so an INVISIBLE contentLayout is left as it is.
     */
    @Override
    public void refresh() {
        super.refresh();
        // Every refresh, not only the first, needs the overlay permission too.
        enabled = enabled && PermissionUtils.canDrawOverlays(getContext());
        // Without contentLayout there is nothing to toggle, and settingsList keeps its current
        // alpha.
        if (contentLayout == null) {
            return;
        }
        boolean localEnabled = enabled;
        int status = contentLayout.getVisibility();
        if (localEnabled) {
            if (status == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            }
            float alpha = 1f;
            settingsList.setAlpha(alpha);
            return;
        }
        if (status == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        float alpha = 0.5f;
        settingsList.setAlpha(alpha);
    }
}
