/*
 * Builds the layout settings screen in two cards. The first card holds an icon preview, sliders
 * for icon and label size, a label color picker and two on/off switches; a large native ad is then
 * added directly to this view, and a second card holds the light and dark theme choices. Each
 * control saves its value, in the "sharedpreferences" store or through PrefsUtils for the theme,
 * and announces the change with one shared settings-change broadcast action, told apart by a
 * numeric id extra. Dragging a slider only updates the preview; the value is saved and broadcast
 * when the drag stops. Choosing a theme may show an interstitial first, then hands control to the
 * host activity through callback, which ends the screen.
 */
package app.ui.settings;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;
import com.test.app.custom.ViewSwitch;
import com.test.app.service.ServiceControl;
import com.test.app.ui.layout.ActivityChangeLayout;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager;
import com.test.app.control.widget.BaseAppView;
import app.ui.view.ColorPreview;
import app.ui.view.IconPreview;
import app.ui.view.ThemeOption;
import com.test.app.utils.PrefsUtils;
import app.widget.custom.slider.SeekBarView;

import com.helper.ShareUtils;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

/**
 * Both sliders report to this one listener, which tells them apart by view id.
 */
public class SettingsLayout extends BaseAppView implements SeekBarView.SeekBarListener {

    /**
     * In the constructor these hold the offset from the minimum size, used to set slider progress.
     * The progress callback replaces them with the absolute size, which is what gets saved.
     */
    public float iconSize, labelSize;
    public final IconPreview iconPreview;
    public final SeekBarView iconSeekBar, labelSeekBar;
    public final ColorPreview colorPicker;
    public final ThemeOption lightOption, darkOption;
    /**
     * Must hold an ActivityChangeLayout before any theme option is clicked, since applyChangeTheme
     * casts it to that activity to restart the service and finish.
     */
    public SettingsCallback callback;
    public Activity activity;

    /**
     * Supplies the click gap that decides when the theme buttons show an interstitial.
     */
    public AdConfig adConfig;

    public SettingsLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        adConfig = new AdConfig(activity);


        setTitle(R.string.layout);
        LinearLayout layout = createItemsLayout(4);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Each slider row is a seventh of the screen width, for example 154 px at 1080.
        int chartHeight = width / 7;
        float fWidth = width;
        iconPreview = new IconPreview(activity);

        // The preview box scales with width; at 1080 px it is 248 by 263.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (23 * fWidth / 100), (int) (24.4f * fWidth / 100));
        params.setMargins(0, width / 40, 0, width / 50);
        layout.addView(iconPreview, params);

        TextM txtIcon = new TextM(activity);
        txtIcon.setText(R.string.icon);
        txtIcon.setTextColor(Color.BLACK);
        // Text size is 3% of width in raw pixels, for example 32.4 px at 1080, so it ignores the
        // user's font scale.
        txtIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * fWidth / 100);
        txtIcon.setPadding(width / 25, width / 80, width / 25, 0);
        layout.addView(txtIcon, MATCH_PARENT, WRAP_CONTENT);


        // Slider progress is stored in hundredths above 14, so with a max of 200 the icon size
        // ranges from 14 to 16.
        iconSize = PrefsUtils.getIconSize(activity) - 14f;
        this.iconSeekBar = new SeekBarView(activity);
        // onSeekBarProgress and onSeekBarStop both check for this id, so it must change in all
        // three places together.
        this.iconSeekBar.setId(123);
        this.iconSeekBar.setMax(200);
        // For example, a saved size of 15 gives an offset of 1.0 and progress 100.
        this.iconSeekBar.setProgress((long) (this.iconSize * 100));
        this.iconSeekBar.updateProgress();
        this.iconSeekBar.setOnSeekBarChange(this);
        layout.addView(this.iconSeekBar, MATCH_PARENT, chartHeight);

        TextM txtLabel = new TextM(activity);
        txtLabel.setText(R.string.label);
        txtLabel.setTextColor(Color.BLACK);
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * fWidth / 100);
        txtLabel.setPadding(width / 25, width / 80, width / 25, 0);
        LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        tempParam.setMargins(0, width / 80, 0, 0);
        layout.addView(txtLabel, tempParam);

        // The label slider works in hundredths above 2.5 with a max of 100, so the label size
        // ranges from 2.5 to 3.5.
        labelSize = PrefsUtils.getLabelSize(activity) - 2.5F;
        this.labelSeekBar = new SeekBarView(activity);
        // The listeners never check this id; any id other than 123 counts as the label slider.
        this.labelSeekBar.setId(124);
        this.labelSeekBar.setMax(100L);
        this.labelSeekBar.setProgress((long) (this.labelSize * 100));
        this.labelSeekBar.updateProgress();
        this.labelSeekBar.setOnSeekBarChange(this);
        layout.addView(this.labelSeekBar, MATCH_PARENT, chartHeight);

        LinearLayout llColor = new LinearLayout(activity);
        llColor.setOrientation(LinearLayout.HORIZONTAL);
        llColor.setGravity(Gravity.CENTER_VERTICAL);
        int itemHeight = 14 * width / 100;
        tempParam = new LinearLayout.LayoutParams(MATCH_PARENT, itemHeight);
        tempParam.setMargins(0, 0, width / 50, width / 50);
        layout.addView(llColor, tempParam);

        TextM txtColor = new TextM(activity);
        txtColor.setText(R.string.color_label);
        txtColor.setTextColor(Color.BLACK);
        txtColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * fWidth / 100);
        txtColor.setPadding(width / 25, width / 80, width / 25, 0);
        // Weight 1 lets the text share the row with the fixed-size swatch at its end.
        llColor.addView(txtColor, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1.0f));

        colorPicker = new ColorPreview(activity);
        // The swatch is a square with the row's height, 151 px at a width of 1080.
        llColor.addView(colorPicker, itemHeight, MATCH_PARENT);
        colorPicker.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ColorPickerDialogBuilder dialog = ColorPickerDialogBuilder.with(getContext());
                dialog.setTitle(getContext().getString(R.string.choose_color));
                dialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                dialog.density(12);
                dialog.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {

                    }
                });
                dialog.setPositiveButton(getContext().getString(R.string.ok_pre),
                        new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // A selected value of 0 is ignored, so nothing is saved or
                                // broadcast for it.
                                if (selectedColor != 0) {
                                    colorPicker.setColor(selectedColor);
                                    getContext().getSharedPreferences("sharedpreferences",
                                            Context.MODE_PRIVATE).edit().putInt("color_label", selectedColor).apply();
                                    Intent intent = new Intent("com.iphonelauncher.ilauncher.setting_change");
                                    // Receivers get only id 6; the color itself is in the store
                                    // saved just above.
                                    intent.putExtra("data_id_notification", 6);
                                    getContext().sendBroadcast(intent);
                                }
                            }
                        });
                dialog.setNegativeButton(getContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.build().show();
            }
        });


        llColor = new LinearLayout(activity);
        llColor.setOrientation(LinearLayout.HORIZONTAL);
        llColor.setGravity(Gravity.CENTER_VERTICAL);
        itemHeight = 14 * width / 100;
        tempParam = new LinearLayout.LayoutParams(MATCH_PARENT, itemHeight);
        tempParam.setMargins(0, 0, width / 50, width / 50);
        layout.addView(llColor, tempParam);

        TextM txtNavigation = new TextM(activity);
        txtNavigation.setText(R.string.show_navigation_bar);
        txtNavigation.setTextColor(Color.BLACK);
        txtNavigation.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * fWidth / 100);
        txtNavigation.setPadding(width / 25, width / 80, width / 25, 0);
        llColor.addView(txtNavigation, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1.0f));

        // The switch keeps a fixed aspect ratio; at 1080 px it is 68 px high and 111 px wide.
        itemHeight = (int) (6.3F * fWidth / 100);
        int itemWidth = (int) ((itemHeight * 13.6f) / 8.3f);
        ViewSwitch viewSwitch = new ViewSwitch(activity);
        viewSwitch.setStatusResult(new ViewSwitch.StatusListener() {

            @Override
            public void onStatusChanged(boolean boo) {
                // The value is saved before the broadcast (id 7), and then ShareUtils.refresh
                // runs.
                getContext().getSharedPreferences("sharedpreferences",
                        Context.MODE_PRIVATE).edit().putBoolean("show_navigation_bar", boo).apply();
                Intent intent = new Intent("com.iphonelauncher.ilauncher.setting_change");
                intent.putExtra("data_id_notification", 7);
                getContext().sendBroadcast(intent);
                ShareUtils.refresh(getContext());
            }
        });
        viewSwitch.setStatus(PrefsUtils.isShowNavigationBar(activity));
        tempParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        tempParam.setMargins(0, 0, width / 25, 0);
        llColor.addView(viewSwitch, tempParam);

        llColor = new LinearLayout(activity);
        llColor.setOrientation(LinearLayout.HORIZONTAL);
        llColor.setGravity(Gravity.CENTER_VERTICAL);
        itemHeight = 14 * width / 100;
        tempParam = new LinearLayout.LayoutParams(MATCH_PARENT, itemHeight);
        tempParam.setMargins(0, 0, width / 50, width / 50);
        layout.addView(llColor, tempParam);

        TextM txtStyle = new TextM(activity);
        txtStyle.setText(R.string.style_phone_8);
        txtStyle.setTextColor(Color.BLACK);
        txtStyle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * fWidth / 100);
        txtStyle.setPadding(width / 25, width / 80, width / 25, 0);
        llColor.addView(txtStyle, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1.0f));

        itemHeight = (int) (6.3F * fWidth / 100);
        itemWidth = (int) ((itemHeight * 13.6f) / 8.3f);
        viewSwitch = new ViewSwitch(activity);
        viewSwitch.setStatusResult(new ViewSwitch.StatusListener() {

            @Override
            public void onStatusChanged(boolean boo) {
                // Saves under its own key but broadcasts the same id 7 as the navigation switch.
                getContext().getSharedPreferences("sharedpreferences",
                        Context.MODE_PRIVATE).edit().putBoolean("style_phone_8", boo).apply();
                Intent intent = new Intent("com.iphonelauncher.ilauncher.setting_change");
                intent.putExtra("data_id_notification", 7);
                getContext().sendBroadcast(intent);
                ShareUtils.refresh(getContext());
            }
        });
        viewSwitch.setStatus(PrefsUtils.isStylePhone8(activity));
        tempParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        tempParam.setMargins(0, 0, width / 25, 0);
        llColor.addView(viewSwitch, tempParam);


        LinearLayout.LayoutParams parLLAd = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        parLLAd.setMargins(width / 25, 0, width / 25, 0);

        LinearLayout adNative = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_layout_large, null, false);
        // Added straight to this view rather than to a card layout.
        addView(adNative, parLLAd);

        AdManager.getInstance().populateNativeAd(activity, adNative.findViewById(R.id.templateLarge), adNative.findViewById(R.id.adLarge), adNative.findViewById(R.id.qurekaLarge));


        // This second card holds only the theme title and the two theme options.
        layout = createItemsLayout(4);
        TextView txtTheme = new TextB(activity);
        txtTheme.setText(R.string.theme);
        txtTheme.setTextColor(Color.BLACK);
        txtTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.4F * fWidth / 100);
        txtTheme.setPadding(width / 25, width / 80, width / 25, 0);
        tempParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        tempParam.setMargins(0, width / 50, 0, width / 50);
        layout.addView(txtTheme, tempParam);

        LinearLayout llOptions = new LinearLayout(activity);
        llOptions.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(llOptions, MATCH_PARENT, WRAP_CONTENT);

        boolean isLight = PrefsUtils.isLightTheme(activity);

        // Dark theme overrides the black text set above, so this must run after every label and
        // slider has been created.
        if (!isLight) {
            txtNavigation.setTextColor(Color.WHITE);
            txtIcon.setTextColor(Color.WHITE);
            txtLabel.setTextColor(Color.WHITE);
            txtColor.setTextColor(Color.WHITE);
            txtTheme.setTextColor(Color.WHITE);
            txtStyle.setTextColor(Color.WHITE);
            this.iconSeekBar.setDarkStyle();
            this.labelSeekBar.setDarkStyle();
            this.iconSeekBar.setColorSeekbar(Color.WHITE);
            this.labelSeekBar.setColorSeekbar(Color.WHITE);
        }

        lightOption = new ThemeOption(activity);
        lightOption.setContent(R.string.light, R.drawable.im_theme_light);
        lightOption.setImChoose(isLight);
        // Zero width with weight 1 on both options splits the row into two equal halves.
        llOptions.addView(lightOption, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f));

        darkOption = new ThemeOption(activity);
        darkOption.setContent(R.string.dark, R.drawable.im_theme_dark);
        darkOption.setImChoose(!isLight);
        llOptions.addView(darkOption, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f));

        lightOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared AdManager counter decides; with a gap of 2, clicks 0, 2, 4 and so on
                // (counting from the counter's current value, shared with the app list) show the
                // ad first.
                long gapInterVal = adConfig.getClickGap();

                if ((AdManager.getInstance().lastInterstitialLoad % gapInterVal == 0)) {
                    AdManager.getInstance().showInterstitial(SettingsLayout.this.activity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            // The order is: mark the choice, save it, then apply. applyChangeTheme
                            // finishes the host, so it has to come last.
                            SettingsLayout.this.darkOption.setImChoose(false);
                            SettingsLayout.this.lightOption.setImChoose(true);
                            PrefsUtils.setLightTheme(getContext(), true);
                            applyChangeTheme(SettingsLayout.this);
                        }
                    });
                } else {
                    SettingsLayout.this.darkOption.setImChoose(false);
                    SettingsLayout.this.lightOption.setImChoose(true);
                    PrefsUtils.setLightTheme(getContext(), true);
                    applyChangeTheme(SettingsLayout.this);
                }
                // The counter goes up right after the ad is requested, whether or not it is shown.
                AdManager.getInstance().lastInterstitialLoad++;

            }
        });

        darkOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the light option with the flags and the saved value reversed.
                long gapInterVal = adConfig.getClickGap();

                if ((AdManager.getInstance().lastInterstitialLoad % gapInterVal == 0)) {
                    AdManager.getInstance().showInterstitial(SettingsLayout.this.activity, new AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            SettingsLayout.this.lightOption.setImChoose(false);
                            SettingsLayout.this.darkOption.setImChoose(true);
                            PrefsUtils.setLightTheme(getContext(), false);
                            applyChangeTheme(SettingsLayout.this);
                        }
                    });
                } else {
                    SettingsLayout.this.lightOption.setImChoose(false);
                    SettingsLayout.this.darkOption.setImChoose(true);
                    PrefsUtils.setLightTheme(getContext(), false);
                    applyChangeTheme(SettingsLayout.this);
                }
                AdManager.getInstance().lastInterstitialLoad++;

            }
        });
    }

    /**
     * Only updates the live preview. A slider with id 123 maps to icon size; anything else maps to
     * label size.
     */
    @Override
    public void onSeekBarProgress(View seekBar, long progress) {
        int id = seekBar.getId();
        if (id == 123) {
            // For example, progress 150 gives an icon size of 15.5.
            this.iconSize = 14f + (progress / 100f);
            this.iconPreview.setIconSize(this.iconSize);
        } else {
            // For example, progress 40 gives a label size of 2.9.
            this.labelSize = 2.5f + (progress / 100f);
            this.iconPreview.setTextSize(this.labelSize);
        }
    }

    @Override
    public void onSeekBarStop(SeekBarView seekBar) {
        // Runs once per drag. The broadcast goes out before apply, which writes asynchronously, so
        // the broadcast carries the size itself.
        if (seekBar.getId() == 123) {
            this.sendSizeChange(this.iconSize);
            this.getContext().getSharedPreferences("sharedpreferences",
                    Context.MODE_PRIVATE).edit().putFloat("icon_size", this.iconSize).apply();
        } else {
            this.sendSizeChange(this.labelSize);
            this.getContext().getSharedPreferences("sharedpreferences",
                    Context.MODE_PRIVATE).edit().putFloat("label_size", this.labelSize).apply();
        }
    }

    /**
     * Both sliders send id 4, and the float travels under the same extra key that app renames use
     * for a title string.
     */
    public final void sendSizeChange(float size) {
        Intent intent = new Intent("com.iphonelauncher.ilauncher.setting_change");
        intent.putExtra("data_id_notification", 4);
        intent.putExtra("data_show_app", size);
        getContext().sendBroadcast(intent);
    }

    // notifies the launcher, restarts the control service and closes the hosting activity
    public static void applyChangeTheme(SettingsLayout layout) {
        Intent it = new Intent("com.iphonelauncher.ilauncher.setting_change");
        it.putExtra("data_id_notification", 5);
        layout.getContext().sendBroadcast(it);
        // The cast fails unless the host set callback to an ActivityChangeLayout.
        ActivityChangeLayout host = (ActivityChangeLayout) layout.callback;
        Intent service = new Intent(host, ServiceControl.class);
        // The service is started with id 18 in the same extra key the broadcasts use.
        service.putExtra("data_id_notification", 18);
        host.startService(service);
        // The host reports RESULT_OK to its caller and then closes.
        host.setResult(Activity.RESULT_OK);
        host.finish();
    }
}
