/*
 * Builds the lock screen settings page: a preview image, a large native ad, then an options panel
 * with preview, lock switch, passcode switch, change passcode, wallpaper and system lock items.
 * All items but the system lock one pass through the same gate. When the shared AdManager counter
 * lastInterstitialLoad is a multiple of the click gap, an interstitial shows and the action runs
 * once it is dismissed; otherwise the action runs at once, and the counter goes up either way.
 * Passcode actions store their kind in pendingAction, and showOverlay hands it to the PasscodeView
 * laid over container; cancelling restores the moved switch. container and lockActivity must be
 * set before any of these actions run.
 */
package app.lock.ui;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.TemplateView;
import com.test.app.ui.lockscreen.ActivityLockScreen;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.test.app.dialog.IconPickListener;
import com.test.app.dialog.WallpaperPickerDialog;
import com.test.app.control.widget.BaseAppView;
import com.test.app.control.widget.SettingItem;
import com.test.app.utils.PrefsUtils;

public class LockScreenView extends BaseAppView {
	
	public final SettingItem changePasswordToggle;
	public final SettingItem wallpaperToggle;
	public final SettingItem passwordToggle;
	public final SettingItem lockToggle;
	
	public String subtitle;
	/**
	 * Loaded from prefs right before the lock-off, passcode-off and change-passcode overlays open;
	 * turning the passcode on does not load it.
	 */
	public String savedPassword;
	
	public final PasscodeView passwordOverlay;
	
	public RelativeLayout container;
	
	public final LinearLayout optionsPanel;
	/**
	 * These codes reach PasscodeView through setStatusPass, so they must match the values it
	 * reads.
	 */
	private final static int ACTION_NONE = 0;
	private final static int ACTION_TURNONPASS = 1;
	private final static int ACTION_TURNOFFPASS = 2;
	private final static int ACTION_NEWPASS = 3;
	private final static int ACTION_TURNOFFLOCK = 5;
	
	/**
	 * Set by each passcode action before showOverlay, and set back to ACTION_NONE on cancel.
	 */
	public int pendingAction;
	public ActivityLockScreen lockActivity;
	/**
	 * Runs when the passcode pad is cancelled. It puts back the switch the user moved, and
	 * ACTION_NEWPASS moved no switch.
	 */
	public final PasscodeListener passwordCallback = new PasscodeListener();

	/**
	 * Being an inner class, it reads and writes the outer view's pendingAction and toggles.
	 */
	public final class PasscodeListener implements PasscodeView.PassEnterListener {
		public final LockScreenView lockScreen = LockScreenView.this;

		public void onCancel() {
			switch (pendingAction) {
				case ACTION_TURNONPASS: {
					passwordToggle.setStatus(false);
					break;
				}
				case ACTION_TURNOFFPASS: {
					passwordToggle.setStatus(true);
					break;
				}
				case ACTION_TURNOFFLOCK: {
					lockToggle.setStatus(true);
					break;
				}
			}
			// Cleared on every cancel, ACTION_NEWPASS included, before the overlay fades out.
			pendingAction = ACTION_NONE;
			hideOverlay();
		}
	}
	public Activity activity;
	public AdConfig adConfig;
	
	public LockScreenView(Activity activity) {
		super(activity);
		this.activity = activity;
		adConfig = new AdConfig(activity);
        setLayoutTransition(new LayoutTransition());
		
		setTitle(R.string.lock_screen);
		int w = getResources().getDisplayMetrics().widthPixels;
		// Rows are a seventh of the width tall, e.g. 154 px at 1080 px; the preview image is
		// 48.76% of the width, 526 px there.
		int dy = w/7;
		ImageView im = new ImageView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(w*48.76f/100));
		params.setMargins(w/25, w/30, w/25, w/20);
		addView(im, params);
		Glide.with(im)
				.asDrawable()
				.load("file:///android_asset/guild/im_lock.jpg")
				.apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.border_layout_setting))))
				.into(im);
		
		refresh();
		if (!enabled) showPermissionHint(false);
		
		//native
		LinearLayout.LayoutParams nevParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nevParams.setMargins(w/25, 0, w/25, w/25);
		LinearLayout template =
				(LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.ad_layout_large, null, false);
		addView(template, nevParams);
		AdManager.getInstance()
				.populateNativeAd(this.activity, (TemplateView) template.findViewById(
				R.id.templateLarge),
						(RelativeLayout) template.findViewById(R.id.adLarge),
						(FrameLayout) template.findViewById(R.id.qurekaLarge));
		
		optionsPanel = createItemsLayout(4);
		// Runs again now that optionsPanel exists, so its alpha is set from the enabled flag.
		refresh();
		optionsPanel.setLayoutTransition(new LayoutTransition());
		{
			SettingItem sItem = new SettingItem(activity);
			sItem.showArrow();
			sItem.setIconAndTitle(R.drawable.ic_preview_lockscreen, R.string.preview_lock);
			optionsPanel.addView(sItem, LinearLayout.LayoutParams.MATCH_PARENT, dy);
			sItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a gap of 3 the ad shows on counter values 0, 3, 6 and the action runs
					// directly on the rest; getClickGap must not return 0, since a remainder by
					// zero throws ArithmeticException.
					long l = adConfig.getClickGap();
					if (AdManager.getInstance().lastInterstitialLoad % l == 0) {
						AdManager.getInstance().showInterstitial(LockScreenView.this.activity, new AdCallback() {
							@Override public void onAdDismissed() {
								// On the ad path the enabled check happens at dismissal, not at
								// the tap.
								if (enabled) lockActivity.startService(createServiceIntent(7));
							}
						});
					} else if (enabled) lockActivity.startService(createServiceIntent(7));
					((AdManager.getInstance()).lastInterstitialLoad)++;
				}
			});
		}
		boolean lockOn = PrefsUtils.isLockEnabled(activity);
		lockToggle = new SettingItem(activity);
		lockToggle.setSwitch(new SettingItem.SwitchListener() {
			@Override
			public void onSwitchChanged(final SettingItem item, final boolean checked) {
				long l = adConfig.getClickGap();
				if (AdManager.getInstance().lastInterstitialLoad % l == 0) {
					AdManager.getInstance().showInterstitial(LockScreenView.this.activity, new AdCallback() {
						@Override public void onAdDismissed() {
							// While the feature is not enabled the switch is forced back off and a
							// stored lock-on flag is cleared, whichever way the user moved it.
							if (!enabled) {
								item.setStatus(false);
								if (PrefsUtils.isLockEnabled(getContext())){
									PrefsUtils.setLockEnabled(getContext(), false);
								}
								return;
							}
							if (checked) {
								// Turning the lock on shows the passcode and wallpaper items,
								// hides change passcode, and sets the passcode switch off.
								PrefsUtils.setLockEnabled(getContext(), true);
								lockActivity.startService(createServiceIntent(5));
								updateToggleVisibility(true, false);
								passwordToggle.setStatus(false);
							} else {
								savedPassword = PrefsUtils.getPassword(getContext());
								// With no passcode, the lock turns off at once. Otherwise the
								// overlay opens with ACTION_TURNOFFLOCK and the preference is left
								// unchanged here.
								if (savedPassword.isEmpty()) {
									PrefsUtils.setLockEnabled(getContext(), false);
									lockActivity.startService(createServiceIntent(5));
									updateToggleVisibility(false, false);
								} else {
									pendingAction = ACTION_TURNOFFLOCK;
									showOverlay();
								}
							}
						}
					});
				} else {
					// The same steps as the dismissal callback above, run immediately.
					if (!enabled) {
						item.setStatus(false);
						if (PrefsUtils.isLockEnabled(getContext())){
							PrefsUtils.setLockEnabled(getContext(), false);
						}
					} else if (checked) {
						PrefsUtils.setLockEnabled(getContext(), true);
						lockActivity.startService(createServiceIntent(5));
						updateToggleVisibility(true, false);
						passwordToggle.setStatus(false);
					} else {
						savedPassword = PrefsUtils.getPassword(getContext());
						if (savedPassword.isEmpty()) {
							PrefsUtils.setLockEnabled(getContext(), false);
							lockActivity.startService(createServiceIntent(5));
							updateToggleVisibility(false, false);
						} else {
							pendingAction = ACTION_TURNOFFLOCK;
							showOverlay();
						}
					}
				}
				((AdManager.getInstance()).lastInterstitialLoad)++;
			}
		}, lockOn);
		lockToggle.setIconAndTitle(R.drawable.ic_lock_screen, R.string.enable_lock);
		
		optionsPanel.addView(lockToggle, LinearLayout.LayoutParams.MATCH_PARENT, dy);
		// A passcode counts as set when the stored string is non-empty; the passcode switch starts
		// on only if the lock is on as well.
		boolean passOn = !PrefsUtils.getPassword(activity).isEmpty();
		passwordToggle = new SettingItem(activity);
		boolean passTogOn = lockOn && passOn;
		passwordToggle.setSwitch(new SettingItem.SwitchListener() {
			@Override
			public void onSwitchChanged(final SettingItem item, final boolean checked) {
				long l = adConfig.getClickGap();
				if (AdManager.getInstance().lastInterstitialLoad % l == 0) {
					AdManager.getInstance().showInterstitial(LockScreenView.this.activity, new AdCallback() {
						@Override public void onAdDismissed() {
							if (!enabled) {
								// Puts the switch back where it was before the tap.
								item.setStatus(!checked);
								return;
							}
							if (checked) {
								// Only the off direction loads savedPassword; if the overlay is
								// cancelled, onCancel restores the switch from pendingAction.
								pendingAction = ACTION_TURNONPASS;
							} else {
								pendingAction = ACTION_TURNOFFPASS;
								savedPassword = PrefsUtils.getPassword(getContext());
							}
							showOverlay();
						}
					});
				} else {
					if (!enabled) {
						item.setStatus(!checked);
						return;
					}
					if (checked) {
						pendingAction = ACTION_TURNONPASS;
					} else {
						pendingAction = ACTION_TURNOFFPASS;
						savedPassword = PrefsUtils.getPassword(getContext());
					}
					showOverlay();
				}
				((AdManager.getInstance()).lastInterstitialLoad)++;
			}
		}, passTogOn);
		passwordToggle.setIconAndTitle(R.drawable.ic_password_lock, R.string.password);
		optionsPanel.addView(passwordToggle, LinearLayout.LayoutParams.MATCH_PARENT, dy);
		changePasswordToggle = new SettingItem(activity);
		changePasswordToggle.showArrow();
		changePasswordToggle.setIconAndTitle(R.drawable.ic_change_pass, R.string.change_pass);
		changePasswordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long l = adConfig.getClickGap();
				if (AdManager.getInstance().lastInterstitialLoad % l == 0) {
					AdManager.getInstance().showInterstitial(LockScreenView.this.activity, new AdCallback() {
						@Override public void onAdDismissed() {
							// There is no enabled check here; updateToggleVisibility shows this
							// item only while the lock and a passcode are both on.
							pendingAction = ACTION_NEWPASS;
							savedPassword = PrefsUtils.getPassword(getContext());
							showOverlay();
						}
					});
				} else {
					pendingAction = ACTION_NEWPASS;
					savedPassword = PrefsUtils.getPassword(getContext());
					showOverlay();
				}
				((AdManager.getInstance()).lastInterstitialLoad)++;
			}
		});
		
		optionsPanel.addView(changePasswordToggle, LinearLayout.LayoutParams.MATCH_PARENT, dy);
		wallpaperToggle = new SettingItem(activity);
		wallpaperToggle.showArrow();
		wallpaperToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long l = adConfig.getClickGap();
				if (AdManager.getInstance().lastInterstitialLoad % l == 0) {
					AdManager.getInstance().showInterstitial(LockScreenView.this.activity, new AdCallback() {
						@Override public void onAdDismissed() {
							// The dialog opens with the current lock wallpaper. Pick 1 stores
							// wallpaper_default and reloads it through lockActivity, and any other
							// pick hands off to lockActivity.pickWallpaper.
							new WallpaperPickerDialog(getContext(), PrefsUtils.getLockWallpaper(getContext()),
									new IconPickListener() {
										@Override
										public void onPick(int i) {
											if (i == 1) {
												PrefsUtils.setLockWallpaper(getContext(), "wallpaper_default");
												lockActivity.reloadWallpaper();
											} else {
												lockActivity.pickWallpaper();
											}
										}
									}).show();
						}
					});
				} else {
					new WallpaperPickerDialog(getContext(), PrefsUtils.getLockWallpaper(getContext()),
							new IconPickListener() {
								@Override
								public void onPick(int i) {
									if (i == 1) {
										PrefsUtils.setLockWallpaper(getContext(), "wallpaper_default");
										lockActivity.reloadWallpaper();
									} else {
										lockActivity.pickWallpaper();
									}
								}
							}).show();
				}
				((AdManager.getInstance()).lastInterstitialLoad)++;
			}
		});

		wallpaperToggle.setIconAndTitle(R.drawable.ic_image, R.string.wallpapers);
		optionsPanel.addView(wallpaperToggle, LinearLayout.LayoutParams.MATCH_PARENT, dy);
		
		{
			//opens the system screen lock settings
			SettingItem sItem = new SettingItem(activity);
			sItem.showArrow();
			sItem.hideDivider();
			sItem.setIconAndTitle(R.drawable.disable_system_lock, R.string.disable_system_lock);
			optionsPanel.addView(sItem, LinearLayout.LayoutParams.MATCH_PARENT, dy);
			sItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This item skips the ad gate and the counter, and does nothing while the
					// feature is not enabled.
					if(enabled){
						Intent setNewPassword = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
						getContext().startActivity(setNewPassword);
					}
				}
			});
		}
		
		// Starts transparent and detached; showOverlay attaches it to container and fades it in.
		passwordOverlay = new PasscodeView(activity);
		passwordOverlay.setPassEnterResult(passwordCallback);
		passwordOverlay.setAlpha(0);
		// Must run after every toggle above is created, since it changes their visibility.
		updateToggleVisibility(lockOn, passOn);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// contentLayout comes from the base view; until it exists, nothing here changes.
		if (contentLayout == null) return;
		// Enabled hides contentLayout and makes the panel fully opaque; disabled shows
		// contentLayout and dims the panel to half. Only VISIBLE and GONE are swapped, so an
		// INVISIBLE layout is left as is.
		if (enabled) {
			if (contentLayout.getVisibility() == View.VISIBLE)
				contentLayout.setVisibility(View.GONE);
			optionsPanel.setAlpha(1.0f);
		} else {
			if (contentLayout.getVisibility() == View.GONE)
				contentLayout.setVisibility(View.VISIBLE);
			optionsPanel.setAlpha(0.5f);
		}
	}
	
	@SuppressLint("WrongConstant")
	public final void updateToggleVisibility(boolean lockOn, boolean passOn) {
		// Example: lockOn true with passOn false shows the passcode and wallpaper items and hides
		// change passcode; lockOn false hides all three whatever passOn is.
		if (!lockOn) {
			passwordToggle.setVisibility(View.GONE);
			changePasswordToggle.setVisibility(View.GONE);
			wallpaperToggle.setVisibility(View.GONE);
		} else {
			passwordToggle.setVisibility(View.VISIBLE);
			wallpaperToggle.setVisibility(View.VISIBLE);
			if (passOn) {
				changePasswordToggle.setVisibility(View.VISIBLE);
			} else {
				changePasswordToggle.setVisibility(View.GONE);
			}
		}
	}
	
    public void hideOverlay() {
		passwordOverlay.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The overlay is removed only after the 300 ms fade ends.
				container.removeView(passwordOverlay);
			}
		}).start();
	}
	
	public void showOverlay() {
		// Adding a view that already has a parent throws IllegalStateException, so the overlay is
		// added only when absent, e.g. when showOverlay runs twice with no hide between.
		if (container.indexOfChild(passwordOverlay) == -1) {
			container.addView(passwordOverlay, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		passwordOverlay.setStatusPass(pendingAction);
		// No end action is given, so the fade-in never removes the overlay.
		passwordOverlay.animate().alpha(1f).setDuration(300).withEndAction(null).start();
	}
	
}
