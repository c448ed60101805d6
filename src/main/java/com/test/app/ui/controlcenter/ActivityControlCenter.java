/*
 * Hosts a ControlCenterView in a scroll view with a banner ad, adds items passed as JSON in the
 * data_pkg extra to one of its sections, and refreshes it on each night shift broadcast. Choosing
 * a background takes two results: pickImage asks for storage permission through Dexter and opens
 * an image chooser with request 20. onActivityResult then makes an empty timestamped file and
 * opens UCropActivity with request 69. When cropping returns, the path is saved as the background
 * and ServiceControl is started. imageName and imagePath carry the file between the two results,
 * and back closes an open panel before leaving.
 */
package com.test.app.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iphonelauncher.ilauncher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.test.app.service.ServiceControl;
import com.yalantis.ucrop.UCropActivity;

import app.ads.AdManager;
import app.control.ControlActivity;
import com.test.app.control.widget.BaseAppView;
import app.launcher.core.control.base.ControlPanelView;
import app.control.misc.ControlStub;
import app.control.view.ControlCenterView;
import app.launcher.core.util.CleanImagesRunnable;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PermissionUtils;
import com.test.app.utils.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityControlCenter extends ControlActivity {
   /**
    * Set when an image is picked (request 20) and read when cropping finishes (request 69).
    */
   public String imageName;
   public String imagePath;
   /**
    * Registered in onCreate and unregistered in onDestroy. The cast holds because onCreate assigns
    * a ControlCenterView to controlView.
    */
   public final BroadcastReceiver nightShiftReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         ((ControlCenterView)ActivityControlCenter.this.controlView).refreshStatus();
      }
   };
   public RelativeLayout rootLayout;

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled results and results without data are ignored.
      if (resultCode == RESULT_OK && data != null) {
         // Holds the toast text. Request 20 reaches the toast only when creating the file fails,
         // since success returns early.
         int message;
         // 20: an image was picked, 69: the crop screen finished
         if (requestCode == 20) {
            // The millisecond timestamp gives each pick a new file name inside the image
            // directory.
            this.imageName = System.currentTimeMillis() + ".jpg";
            this.imagePath = IconLoader.getImageDir(this) + "/" + this.imageName;
            message = R.string.error;

            try {
               File file = new File(this.imagePath);
               // Creates the empty file that UCrop receives as its output URI. An IOException here
               // skips the crop and shows the error toast.
               file.createNewFile();
               // Width and height come from what PrefsUtils.setScreenSize stored on the policy
               // screen. They set the crop aspect ratio, and each is clamped to at least 10 for
               // the maximum output size. A stored 1080 x 2340 gives a 1080:2340 ratio and a 1080
               // x 2340 limit, while a stored width of 0 gives a maximum width of 10.
               int[] size = PrefsUtils.getScreenSize(this);
               int width = size[0];
               int height = size[1];
               Uri source = data.getData();
               Uri destination = Uri.fromFile(file);
               Intent cropIntent = new Intent();
               Bundle extras = new Bundle();
               // UCrop reads its input, output, ratio and size options from these extra keys.
               extras.putParcelable("com.yalantis.ucrop.InputUri", source);
               extras.putParcelable("com.yalantis.ucrop.OutputUri", destination);
               extras.putFloat("com.yalantis.ucrop.AspectRatioX", (float)width);
               extras.putFloat("com.yalantis.ucrop.AspectRatioY", (float)height);
               int maxHeight = height < 10 ? 10 : height;
               extras.putInt("com.yalantis.ucrop.MaxSizeX", width < 10 ? 10 : width);
               extras.putInt("com.yalantis.ucrop.MaxSizeY", maxHeight);
               cropIntent.setClass(this, UCropActivity.class);
               cropIntent.putExtras(extras);
               // Request code 69 brings the crop result back into the else branch below.
               this.startActivityForResult(cropIntent, 69);
               return;
            } catch (IOException e) {
               // the error message below is shown
            }
         } else {
            // Results for any other request code are dropped without a toast.
            if (requestCode != 69) {
               return;
            }

            String imageDir = IconLoader.getImageDir(this);
            String name = this.imageName;
            // Runs on its own thread with the image directory and the name of the image just
            // cropped, so the main thread is not blocked.
            new Thread(new CleanImagesRunnable(imageDir, name)).start();
            PrefsUtils.setBackgroundPath(this, this.imagePath);
            // The background path is saved on the line above before ServiceControl is started.
            this.startControlService();
            message = R.string.done;
         }

         Toast.makeText(this, message, 0).show();
      }

   }

   @Override
   public void onBackPressed() {
      ControlCenterView centerView = (ControlCenterView)this.controlView;
      // A panel counts as open while it is a child of the container. The size picker is checked
      // first, then the night shift panel; the default back action runs only when neither is
      // attached.
      int index = centerView.container.indexOfChild(centerView.sizePicker);
      boolean handled = true;
      ControlPanelView panel;
      if (index != -1) {
         panel = centerView.sizePicker;
         panel.hide();
      } else if (centerView.container.indexOfChild(centerView.nightShiftSetting) == -1) {
         handled = false;
      } else {
         panel = centerView.nightShiftSetting;
         panel.hide();
      }

      if (!handled) {
         super.onBackPressed();
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.rootLayout = new RelativeLayout(this);
      LayoutInflater inflater = LayoutInflater.from(this);
      RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, -2);
      // Rule 12 is ALIGN_PARENT_BOTTOM, pinning the banner to the bottom of rootLayout with a 5
      // pixel top margin.
      bannerParams.addRule(12);
      bannerParams.setMargins(0, 5, 0, 0);
      LinearLayout bannerLayout = (LinearLayout)inflater.inflate(R.layout.ad_banner, null, false);
      this.rootLayout.addView(bannerLayout, bannerParams);
      AdManager.getInstance().loadBanner(this, (ViewGroup)bannerLayout.findViewById(R.id.adBanner));
      RelativeLayout contentLayout = new RelativeLayout(this);
      ScrollView scrollView = new ScrollView(this);
      // Stretches the control view to at least the viewport height when its content is shorter.
      scrollView.setFillViewport(true);
      scrollView.setVerticalScrollBarEnabled(false);
      contentLayout.addView(scrollView, -1, -1);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
      contentParams.addRule(2, R.id.adBanner);
      this.rootLayout.addView(contentLayout, contentParams);
      this.controlView = new ControlCenterView(this);
      this.controlView.setDialogPerResult(this);
      ControlCenterView centerView = (ControlCenterView)this.controlView;
      // The view gets this activity and contentLayout as its container. onBackPressed looks for
      // open panels among that container's children.
      centerView.activity = this;
      centerView.container = contentLayout;
      scrollView.addView(this.controlView, -1, -1);
      this.setContentView(this.rootLayout);
      Intent intent = this.getIntent();
      if (intent != null) {
         String packagesJson = intent.getStringExtra("data_pkg");
         // data_pkg holds a JSON list of ControlStub. A missing, empty or zero-item value leaves the
         // section as it is.
         if (packagesJson != null && !packagesJson.isEmpty()) {
            // The anonymous TypeToken subclass keeps ControlStub as the element type at run time,
            // so Gson builds ControlStub objects rather than generic maps.
            ArrayList<ControlStub> items = new Gson().fromJson(packagesJson, new TypeToken<ArrayList<ControlStub>>() {
            }.getType());
            if (items != null && items.size() > 0) {
               BaseAppView appView = this.controlView;
               // Items go to the section returned by findSection(4).
               appView.addItems(appView.findSection(4), items);
            }
         }
      }

      // Paired with the unregister in onDestroy. The receiver refreshes the control view on every
      // night shift broadcast.
      // From Android 13 a receiver registered at run time says whether other apps may reach it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         this.registerReceiver(this.nightShiftReceiver, new IntentFilter("com.iphonelauncher.ilauncher.night_shift_change"), Context.RECEIVER_NOT_EXPORTED);
      } else {
      this.registerReceiver(this.nightShiftReceiver, new IntentFilter("com.iphonelauncher.ilauncher.night_shift_change"));
      }
   }

   @Override
   public void onDestroy() {
      // Unregistered before super.onDestroy, matching the register call in onCreate.
      this.unregisterReceiver(this.nightShiftReceiver);
      super.onDestroy();
   }

   public void pickImage() {
      String[] permissions;
      // With scoped storage only read access is requested; otherwise write access is requested as
      // well.
      if (PermissionUtils.isScopedStorage(this)) {
         permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
      } else {
         permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
      }

      Dexter.withContext(this).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
         @Override
         public void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
            // Continues straight to the system permission dialog without showing a rationale.
            token.continuePermissionRequest();
         }

         @Override
         public void onPermissionsChecked(MultiplePermissionsReport report) {
            // If any permission is denied, the error toast is shown and no chooser opens.
            if (report.areAllPermissionsGranted()) {
               Intent pickIntent = (new Intent("android.intent.action.GET_CONTENT")).setType("image/*").addCategory("android.intent.category.OPENABLE");
               // Limits the chooser to JPEG and PNG images. The result returns under request 20.
               pickIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
               ActivityControlCenter center = ActivityControlCenter.this;
               Intent chooser = Intent.createChooser(pickIntent, center.getString(R.string.app_name));
               center.startActivityForResult(chooser, 20);
            } else {
               Toast.makeText(ActivityControlCenter.this, R.string.error, 0).show();
            }

         }
      }).check();
   }

   public void startControlService() {
      Intent intent = new Intent(this, ServiceControl.class);
      intent.putExtra("data_id_notification", 16);
      this.startService(intent);
   }
}
