/*
 * Edits recording settings held in one VideoSettings object loaded through
 * PrefsUtils.getVideoSettings. A tap on a setting row opens a PickerDialog with a fixed list of
 * choices, and the chosen value is written into the matching field. refreshSettings then redraws
 * the labels and saves the whole object as JSON. The advance link and the audio switch also change
 * a flag and call refreshSettings, so every change is stored right away. onCreate must load
 * settings and find the views before the first refreshSettings call.
 */
package com.test.app.ui.controlcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.TemplateView;
import com.test.app.custom.ViewSwitch;

import com.test.app.BaseActivity;
import app.ads.AdManager;
import app.launcher.core.control.view.VideoSetupView;
import app.launcher.core.dialog.PickerDialog;
import app.launcher.core.model.PickerItem;
import app.launcher.core.model.VideoSettings;
import app.utils.IconRenderer;
import com.test.app.utils.PrefsUtils;

import java.util.ArrayList;

public class ActivitySetupVideo extends BaseActivity {
   public static final int DEFAULT_INDEX;
   public TextView resolutionText;
   public TextView sampleRateText;
   /**
    * The single settings object that every handler changes and refreshSettings saves.
    */
   public VideoSettings settings;
   public LinearLayout advancedLayout;
   public LinearLayout audioMoreLayout;
   public ViewSwitch audioSwitch;
   public TextView advanceText;
   public TextView audioBitrateText;
   public TextView bitrateText;
   public TextView channelsText;
   public TextView frameRateText;

   static {
      DEFAULT_INDEX = 0;
   }

   /**
    * In simple mode the advanced block is gone and only the resolution label is filled. In
    * advanced mode bitrate and frame rate are shown, and the audio block appears only when audio
    * is on.
    */
   @SuppressLint({"WrongConstant"})
   public final void refreshSettings() {
      this.resolutionText.setText(IconRenderer.getResolutionName(this, this.settings.resolution));
      if (!this.settings.advanced) {
         this.advancedLayout.setVisibility(8);
         this.advanceText.setText(R.string.advance);
      } else {
         this.advancedLayout.setVisibility(0);
         this.advanceText.setText(R.string.simple);
         this.resolutionText.setText(IconRenderer.getResolutionName(this, this.settings.resolution));
         // Concatenating with an empty string turns the stored int into text as it is, with no
         // unit conversion.
         this.bitrateText.setText("" + this.settings.bitrate);
         this.frameRateText.setText("" + this.settings.frameRate);
         if (!this.settings.audioEnabled) {
            this.audioSwitch.setStatus(false);
            this.audioMoreLayout.setVisibility(8);
         } else {
            this.audioSwitch.setStatus(true);
            this.audioMoreLayout.setVisibility(0);
            // A count of 1 shows mono and any other count shows stereo.
            this.channelsText.setText(this.settings.channels == 1 ? "mono" : "stereo");
            this.sampleRateText.setText("" + this.settings.sampleRate);
            this.audioBitrateText.setText("" + this.settings.audioBitrate);
         }
      }

      VideoSettings current = this.settings;
      // Runs on every refresh, including the first one in onCreate, so opening the screen writes
      // the settings back at once. apply saves without blocking the UI thread.
      this.getSharedPreferences("sharedpreferences", 0).edit().putString("record", (new Gson()).toJson(current)).apply();
   }

   public void onClick(View view) {
      if (view.getId() == R.id.tv_advance) {
         // XOR with true flips the flag, so each tap switches between simple and advanced mode.
         this.settings.advanced ^= true;
         this.refreshSettings();
         return;
      }

      // Each PickerItem pairs the text shown with the value stored. selected is the current value
      // of that setting and is passed to the dialog along with the list.
      ArrayList<PickerItem> items = new ArrayList<>();
      String title;
      int selected;
      switch (view.getId()) {
         case R.id.ll_bitrate:
            selected = this.settings.bitrate;
            title = this.getString(R.string.bitrate_kbps);
            // Labels are in kbps and values in bps: picking 2500 stores 2500000.
            items.add(new PickerItem("1200", 1200000));
            items.add(new PickerItem("1600", 1600000));
            items.add(new PickerItem("2000", 2000000));
            items.add(new PickerItem("2500", 2500000));
            items.add(new PickerItem("5000", 5000000));
            items.add(new PickerItem("10000", 10000000));
            items.add(new PickerItem("15000", 15000000));
            items.add(new PickerItem("20000", 20000000));
            items.add(new PickerItem("25000", 25000000));
            break;
         case R.id.ll_bitrate_audio:
            selected = this.settings.audioBitrate;
            title = this.getString(R.string.bitrate_kbps);
            // Uses the same kbps-to-bps pairing for audio: picking 320 stores 320000.
            items.add(new PickerItem("80", 80000));
            items.add(new PickerItem("160", 160000));
            items.add(new PickerItem("240", 240000));
            items.add(new PickerItem("320", 320000));
            items.add(new PickerItem("400", 400000));
            items.add(new PickerItem("480", 480000));
            break;
         case R.id.ll_channels:
            selected = this.settings.channels;
            title = this.getString(R.string.channels);
            // Values are channel counts, which refreshSettings turns back into mono or stereo.
            items.add(new PickerItem("mono", 1));
            items.add(new PickerItem("stereo", 2));
            break;
         case R.id.ll_frame:
            selected = this.settings.frameRate;
            title = this.getString(R.string.frame_rate_fps);
            items.add(new PickerItem("15", 15));
            items.add(new PickerItem("25", 25));
            items.add(new PickerItem("30", 30));
            items.add(new PickerItem("60", 60));
            items.add(new PickerItem("90", 90));
            items.add(new PickerItem("120", 120));
            break;
         case R.id.ll_resolution:
            selected = this.settings.resolution;
            title = this.getString(R.string.resolution);
            // Labels come from IconRenderer.getResolutionName for each code, listed in the order
            // 1, 7, 4, 5, 6, 8 rather than by number.
            items.add(new PickerItem(IconRenderer.getResolutionName(this, 1), 1));
            items.add(new PickerItem(IconRenderer.getResolutionName(this, 7), 7));
            items.add(new PickerItem(IconRenderer.getResolutionName(this, 4), 4));
            items.add(new PickerItem(IconRenderer.getResolutionName(this, 5), 5));
            items.add(new PickerItem(IconRenderer.getResolutionName(this, 6), 6));
            items.add(new PickerItem(IconRenderer.getResolutionName(this, 8), 8));
            break;
         case R.id.ll_sample_rate:
            selected = this.settings.sampleRate;
            title = this.getString(R.string.sample_rate_hz);
            // Labels match the stored values in hertz.
            items.add(new PickerItem("8000", 8000));
            items.add(new PickerItem("11000", 11000));
            items.add(new PickerItem("12000", 12000));
            items.add(new PickerItem("16000", 16000));
            items.add(new PickerItem("22000", 22000));
            items.add(new PickerItem("24000", 24000));
            items.add(new PickerItem("32000", 32000));
            items.add(new PickerItem("44100", 44100));
            items.add(new PickerItem("48000", 48000));
            items.add(new PickerItem("96000", 96000));
            break;
         default:
            // Any other view opens the dialog with selected 0, an empty title and no items.
            selected = 0;
            title = "";
      }

      (new PickerDialog(this, selected, title, items, new PickerDialog.Listener() {
         // The row that opened the dialog says which setting the value is for: the two bitrate
         // rows share one title.
         @Override
         public void onPicked(int value) {
            int id = view.getId();
            if (id == R.id.ll_bitrate) {
               settings.bitrate = value;
            } else if (id == R.id.ll_bitrate_audio) {
               settings.audioBitrate = value;
            } else if (id == R.id.ll_channels) {
               settings.channels = value;
            } else if (id == R.id.ll_frame) {
               settings.frameRate = value;
            } else if (id == R.id.ll_resolution) {
               settings.resolution = value;
            } else if (id == R.id.ll_sample_rate) {
               settings.sampleRate = value;
            }
            // Redraws the labels and saves after each pick.
            refreshSettings();
         }
      })).show();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      RelativeLayout rootLayout = new RelativeLayout(this);
      RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, -2);
      adParams.addRule(12);
      LayoutInflater inflater = LayoutInflater.from(this);
      LinearLayout adLayout = (LinearLayout)inflater.inflate(R.layout.ad_layout_small, null, false);
      rootLayout.addView(adLayout, adParams);
      AdManager.getInstance().populateNativeAd(this, (TemplateView)adLayout.findViewById(R.id.templateSmall), (RelativeLayout)adLayout.findViewById(R.id.adSmall), (FrameLayout)adLayout.findViewById(R.id.qurekaSmall));
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
      contentParams.addRule(2, R.id.llNativeSmall);
      LinearLayout setupView = new VideoSetupView(this);
      rootLayout.addView(setupView, contentParams);
      this.setContentView(rootLayout);
      // Loaded here because the first refreshSettings call below reads it.
      this.settings = PrefsUtils.getVideoSettings(this);
      this.advanceText = (TextView)setupView.findViewById(R.id.tv_advance);
      this.resolutionText = (TextView)setupView.findViewById(R.id.tv_resolution);
      this.bitrateText = (TextView)setupView.findViewById(R.id.tv_bitrate);
      this.frameRateText = (TextView)setupView.findViewById(R.id.tv_frame);
      this.channelsText = (TextView)setupView.findViewById(R.id.tv_channels);
      this.sampleRateText = (TextView)setupView.findViewById(R.id.tv_sample_rate);
      this.audioBitrateText = (TextView)setupView.findViewById(R.id.tv_bitrate_audio);
      this.audioSwitch = (ViewSwitch)setupView.findViewById(R.id.sw_ena_audio);
      // The switch height is 6.3 percent of the screen width, its width keeps a 13.6 to 8.3 ratio,
      // and each side margin is half the height. On a 1080 pixel wide screen that gives a height
      // of 68, a width of 111 and margins of 34.
      int switchHeight = (int)((float)this.getResources().getDisplayMetrics().widthPixels * 6.3F / 100.0F);
      LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams((int)((float)switchHeight * 13.6F / 8.3F), switchHeight);
      int margin = switchHeight / 2;
      switchParams.setMargins(margin, 0, margin, 0);
      this.audioSwitch.setLayoutParams(switchParams);
      // Found on the activity rather than on setupView; both lookups search the same content tree
      // after setContentView.
      this.advancedLayout = (LinearLayout)this.findViewById(R.id.ll_advance);
      this.audioMoreLayout = (LinearLayout)this.findViewById(R.id.ll_audio_more);
      this.audioSwitch.setStatusResult(new ViewSwitch.StatusListener() {
         @Override
         public void onStatusChanged(boolean enabled) {
            ActivitySetupVideo activity = ActivitySetupVideo.this;
            // Writes audioEnabled; the refresh then shows or hides the audio block and saves.
            activity.settings.audioEnabled = enabled;
            activity.refreshSettings();
         }
      });
      // First draw of the stored settings, which also saves them before the theme check.
      this.refreshSettings();
      if (!PrefsUtils.isLightTheme(this)) {
         // On a dark theme the nine row labels are turned white (-1); the loop bound 9 matches the
         // array length.
         int[] labelIds = new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

         for (int index = 0; index < 9; ++index) {
            ((TextView)setupView.findViewById(labelIds[index])).setTextColor(-1);
         }
      }

   }
}
