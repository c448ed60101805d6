/*
 * Builds the launcher's main settings screen as a vertical list of grouped rows with two native ad
 * blocks, and sends taps on those rows to a host that implements MainScreenCallbacks. The
 * constructor creates every row. It registers this view as the click listener for arrow rows and
 * as the switch listener for the badge row. onClick splits taps in two: some ids open their target
 * at once, while the rest pass through a tap counter in AdManager that decides whether an
 * interstitial comes first. NotificationSettingView advances the same counter, so taps on either
 * screen move one shared ad cadence. setSettingResult must run before any row reaches the host,
 * because every host call goes through actionCallback.
 */
package app.main.listener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iphonelauncher.ilauncher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager;
import com.test.app.ads.TemplateView;
import com.test.app.control.widget.BaseAppView;
import com.test.app.control.widget.SettingItem;
import com.test.app.ui.main.MainActivity.MainScreenCallbacks;
import com.test.app.ui.premium.ActivityGoPremium;

import com.helper.ShareUtils;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PermissionUtils;
import com.test.app.utils.PrefsUtils;

public class SettingView extends BaseAppView implements SettingItem.SwitchListener, View.OnClickListener {
    public Activity activity;
    public AppActionCallback actionCallback;
    /**
     * Holds the badge row whose toggle was refused for lack of notification listener access.
     * Nothing in this class reads it back, so whatever finishes the permission flow has to pick it
     * up from this field.
     */
    public SettingItem pendingItem;
    /**
     * Id of the last row that entered the interstitial-gated part of onClick. Rows that act at
     * once never overwrite it, because their branch returns first.
     */
    public int lastClickedId;
    /**
     * Supplies getClickGap, the divisor for the interstitial cadence. It is created once per view
     * from the activity.
     */
    public AdConfig adConfig ;
    @Override
    public void onSwitchChanged(SettingItem item, boolean check) {
        Context context = getContext();
        if (!PermissionUtils.isNotificationListenerEnabled(context)) {
            // Notification access is needed before badges can be toggled
            pendingItem = item;
            ((MainScreenCallbacks)actionCallback).requestPermission();
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers already see the new flag when the broadcast below goes out.
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("ena_notification_badges", check).apply();
        if (!check) {
            Intent intent = new Intent("com.iphonelauncher.ilauncher.change_notification");
            intent.putExtra("action_data", 2);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Every size comes from the screen width in pixels. For example, a width of 1080 gives rows of
     * 1080/7 = 154 px and ad-block side and bottom margins of 1080/25 = 43 px, with no top margin.
     */
    public SettingView(final Activity activity) {
        super(activity);
        this.activity = activity;
        adConfig = new AdConfig(activity);
        setOrientation(LinearLayout.VERTICAL);

        int sw = getResources().getDisplayMetrics().widthPixels;
        int itemHeight = sw / 7 ;
        setTitle(R.string.setting_d);

        int margin = (int) (sw*8.6f/100);
        int adHeight = (sw - margin * 2) * 277 / 600   ;
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        int m = sw / 25;
        params.setMargins(m, 0, m, m);

        // Inflated without a parent and then added with params, so the margins take effect. The
        // template, container and frame found inside are handed to AdManager to fill.
        LinearLayout layoutAd =(LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_layout_large, null, false);
        addView(layoutAd, params);
        AdManager.getInstance().populateNativeAd (activity,(TemplateView) layoutAd.findViewById(R.id.templateLarge),(RelativeLayout) layoutAd.findViewById(R.id.adLarge),(FrameLayout) layoutAd.findViewById(R.id.qurekaLarge));
        // First group: layout, wallpapers, change icon and change label. All four are arrow rows
        // handled by onClick.
        LinearLayout appIconLayout = createItemsLayout(0);
        int [] iconResId_0 = {
                R.drawable.ic_layout,
                R.drawable.ic_image,
                R.drawable.ic_icon,
                R.drawable.ic_text,
            };
        int [] nameResId_0 = {
                R.string.layout,
                R.string.wallpapers,
                R.string.change_icon,
                R.string.change_label,
                R.string.app_library,
        };
        // Only the first four entries of each array are read, and icons pair with titles by index.
        for (int i = 0; i < 4; i++) {
            final SettingItem appItem = new SettingItem(activity);
            appItem.setIconAndTitle(iconResId_0[i], nameResId_0[i]);
            if (iconResId_0[i] != R.drawable.ic_badge) {
                appItem.setOnClickListener(this);
                appItem.showArrow();
            } else
                appItem.setSwitch(this, PrefsUtils.isBadgeEnabled(activity)
                        && PermissionUtils.isNotificationListenerEnabled(activity));
            // i == 3 is the last of the four rows, which drops its divider.
            if (i == 3)
                appItem.hideDivider();
            appIconLayout.addView(appItem, LayoutParams.MATCH_PARENT, itemHeight);
        }

        // Second group: app library, hidden apps, notification badges and make default. Index 2
        // holds ic_badge, so that row becomes a switch instead of an arrow row.
        LinearLayout appWidgetLayout = createItemsLayout(0);
        int [] iconResId_1 = {
                R.drawable.ic_library,
                R.drawable.ic_hidden,
                R.drawable.ic_badge,
                R.drawable.ic_default,
        };
        int [] nameResId_1 = {
                R.string.app_library,
                R.string.hidden_apps,
                R.string.notification_badges,
                R.string.make_default,

        };
        for (int i = 0; i < 4; i++) {
            final SettingItem widgetItem = new SettingItem(activity);
            widgetItem.setIconAndTitle(iconResId_1[i], nameResId_1[i]);
            if (iconResId_1[i] != R.drawable.ic_badge) {
                widgetItem.setOnClickListener(this);
                widgetItem.showArrow();
            } else {
                // The switch starts on only when the stored badge flag is set and listener access
                // is still granted. If access was revoked, it shows off even while the flag is
                // true.
                widgetItem.setSwitch(this, PrefsUtils.isBadgeEnabled(activity)
                        && PermissionUtils.isNotificationListenerEnabled(activity));
            }
            if (i == 3)
                widgetItem.hideDivider();
            appWidgetLayout.addView(widgetItem, LayoutParams.MATCH_PARENT, itemHeight);
        }
        LayoutParams params_2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params_2.setMargins(m, 0, m, m);

        // A second ad block is built the same way with its own params, placed between the second
        // and third groups.
        LinearLayout layoutAd_1 =(LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_layout_large, null, false);
        addView(layoutAd_1, params_2);
        AdManager.getInstance().populateNativeAd (activity,(TemplateView) layoutAd_1.findViewById(R.id.templateLarge),(RelativeLayout) layoutAd_1.findViewById(R.id.adLarge),(FrameLayout) layoutAd_1.findViewById(R.id.qurekaLarge));
        // Third group: lock screen, notification setting and control center. In onClick all three
        // share one case and end in openDefaultPage.
        LinearLayout largeWidgetLayout = createItemsLayout(0);
        int [] iconResId_2 = {
                R.drawable.ic_lock_screen,
                R.drawable.ic_notification_setting,
                R.drawable.ic_control_center,
        };
        int [] nameResId_2 = {
                R.string.lock_screen,
                R.string.notification_setting,
                R.string.control_center,
        };
        for (int i = 0; i < 3; i++) {
            final SettingItem widgetItem = new SettingItem(activity);
            widgetItem.setOnClickListener(this);
            widgetItem.setIconAndTitle(iconResId_2[i], nameResId_2[i]);
            widgetItem.showArrow();
            if (i == 2 ) {
                widgetItem.hideDivider();
            }
            largeWidgetLayout.addView(widgetItem, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // The last group is built row by row. Only the policy row, its final item, hides its
        // divider.
        LinearLayout generalLayout = createItemsLayout(0);

        final SettingItem starItem = new SettingItem(activity);
        starItem.setIconAndTitle(R.drawable.ic_star, R.string.rate_star);
        starItem.setOnClickListener(this);
        starItem.showArrow();
        generalLayout.addView(starItem, LayoutParams.MATCH_PARENT, itemHeight);

        final SettingItem howItem = new SettingItem(activity);
        howItem.setIconAndTitle(R.drawable.ic_guide, R.string.how_to_use);
        howItem.setOnClickListener(this);
        howItem.showArrow();
        generalLayout.addView(howItem, LayoutParams.MATCH_PARENT, itemHeight);

        final SettingItem policyItem = new SettingItem(activity);
        policyItem.setIconAndTitle(R.drawable.ic_policy, R.string.policy);
        policyItem.setOnClickListener(this);
        policyItem.showArrow();
        policyItem.hideDivider();
        generalLayout.addView(policyItem, LayoutParams.MATCH_PARENT, itemHeight);
    }

    /**
     * Rows are told apart by the clicked view's id, which the cases compare with string resource
     * ids. The first switch handles ids that act at once and return without touching the ad
     * counter. Any other id falls through to the gated switch below.
     */
    @Override
    public void onClick(View v) {
        // Read once per tap and used as the divisor in every gated case, so it must be nonzero; a
        // long remainder by zero throws ArithmeticException.
        long lastInterstitial = adConfig.getClickGap();
        int id = v.getId();
        switch (id) {
            case R.string.download_other_app:
                ShareUtils.openOtherApp(getContext());
                return;
            case R.string.tiw:
                ShareUtils.openTiw(v.getContext());
                return;
            case R.string.face:
                ShareUtils.openFacebook(v.getContext());
                return;
            case R.string.insta:
                ShareUtils.openInstagram(v.getContext());
                return;
            case R.string.how_to_use:
                IconLoader.openUrl(v.getContext(), "https://docs.example/how-to-use.html");
                return;
            case R.string.go_premium:
                getContext().startActivity(new Intent(getContext(), ActivityGoPremium.class));
                return;
            case R.string.rate_star:
                ShareUtils.rateApp(getContext(), getContext().getPackageName());
                return;
            case R.string.policy:
                IconLoader.openUrl(v.getContext(), "https://docs.example/privacy-policy.html");
                return;
            case R.string.make_default:
                // Opens the system home-app settings screen, where the default launcher is chosen.
                getContext().startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                return;
        }

        // The remaining items show an interstitial on every adInterval-th click before opening
        lastClickedId = v.getId();
        // Worked cadence with a gap of 3: at counter 0 a tap shows the ad and runs the action when
        // the ad is dismissed. At 1 and 2 the action runs at once, and at 3 the ad returns. The
        // counter rises on both paths right after the branch, so it counts taps, not ads shown.
        switch (lastClickedId) {
            case R.string.layout:
                // In the ad path the host call waits for onAdDismissed. In the else path it runs
                // before the increment below.
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    ((MainScreenCallbacks) SettingView.this.actionCallback).openDefaultPage();
                                }
                            });
                }
                else {
                    ((MainScreenCallbacks) this.actionCallback).openDefaultPage();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
            case R.string.change_icon:
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    // Storage permission is checked only after the ad closes. When
                                    // it is missing, the request starts and openChangeIcon is
                                    // skipped for this tap.
                                    if (checkStoragePermission()) {
                                        ((MainScreenCallbacks) SettingView.this.actionCallback).openChangeIcon();
                                    }
                                }
                            });
                }
                else{
                    if (checkStoragePermission())
                        ((MainScreenCallbacks)this.actionCallback).openChangeIcon();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
            case R.string.change_label:
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    ((MainScreenCallbacks) SettingView.this.actionCallback).openChangeLabel();
                                }
                            });
                }
                else{
                    ((MainScreenCallbacks)this.actionCallback).openChangeLabel();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
            // Wallpapers needs storage permission like change icon, but ends in openDefaultPage.
            case R.string.wallpapers:
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    if (checkStoragePermission()) {
                                        ((MainScreenCallbacks) SettingView.this.actionCallback).openDefaultPage();
                                    }
                                }
                            });
                }
                else{
                    if (checkStoragePermission())
                        ((MainScreenCallbacks)this.actionCallback).openDefaultPage();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
            // App library and hidden apps need no permission. Each either waits for the ad to
            // close or calls the host at once.
            case R.string.app_library:
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    ((MainScreenCallbacks) SettingView.this.actionCallback).openAppLibrary();
                                }
                            });
                }
                else{
                    ((MainScreenCallbacks)this.actionCallback).openAppLibrary();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
            case R.string.hidden_apps:
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    ((MainScreenCallbacks) SettingView.this.actionCallback).openHiddenApps();
                                }
                            });
                }
                else{
                    ((MainScreenCallbacks)this.actionCallback).openHiddenApps();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
            // Three ids share one body, and all of them open the default page.
            case R.string.lock_screen:
            case R.string.notification_setting:
            case R.string.control_center:
                if(AdManager.getInstance().lastInterstitialLoad % lastInterstitial == 0) {
                    AdManager.getInstance()
                            .showInterstitial(this.activity, new AdCallback() {
                                @Override
                                public void onAdDismissed() {
                                    ((MainScreenCallbacks) SettingView.this.actionCallback).openDefaultPage();
                                }
                            });
                }
                else{
                    ((MainScreenCallbacks)this.actionCallback).openDefaultPage();
                }
                AdManager.getInstance().lastInterstitialLoad++;
                return;
        }
    }

    // Returns the current permission state; requests it when missing
    public final boolean checkStoragePermission() {
        // hasPermission is read before the request, and both result callbacks are empty. A grant
        // made in the dialog therefore does not rerun the caller's action, and the row must be
        // tapped again. Whenever the request is launched, the method returns false.
        boolean hasPermission = PermissionUtils.hasStoragePermission(getContext());
        if (!hasPermission)
            Dexter.withContext(getContext())
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing here lets the system dialog appear even when a rationale
                            // would be due, without showing any rationale UI first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        return hasPermission;
    }

    /**
     * Stores the host used by the gated actions and the badge permission request. The value is
     * cast to MainScreenCallbacks where it is used, not here.
     */
    public void setSettingResult(AppActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }
}
