/*
 * Presents a policy screen whose underlined link text opens a web page in a browser and whose OK
 * button fades in a ViewPolicy dialog. Opening the dialog clears its checkbox and stores the main
 * layout's width and height through PrefsUtils.setScreenSize. ActivityControlCenter later reads
 * those values back as the crop size for a background image. When the dialog reports a result
 * through PolicyResultListener, it fades out and is then removed from layout. The public onClick
 * repeats the OK button's steps.
 */
package com.test.app.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ui.custom.ViewPolicy;

import com.helper.ShareUtils;
import com.test.app.utils.PrefsUtils;

public class ActivityPolicy extends AppCompatActivity {
   public View mainLayout;
   public ViewPolicy policyDialog;
   public TextView policyText;

   /**
    * Fades the dialog to transparent over 300 ms and only then sets it to View.GONE. The open
    * check in the click handlers stays false while the fade-out runs, so a tap during that time
    * does nothing.
    */
   public class PolicyResultListener implements ViewPolicy.PolicyResult {
      public void onResult() {
         ActivityPolicy.this.policyDialog.animate().alpha(0.0F).setDuration(300L).withEndAction(new Runnable() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void run() {
               ActivityPolicy.this.policyDialog.setVisibility(8);
            }
         }).start();
      }
   }

   @SuppressLint({"WrongConstant"})
   public void onClick(View view) {
      // Acts only when the dialog is gone, so a tap while it is shown or fading does not restart
      // the fade-in.
      if (this.policyDialog.getVisibility() == 8) {
         // Each opening starts with the checkbox cleared, whatever state was left from the last
         // time.
         this.policyDialog.checkBox.setChecked(false);
         this.policyDialog.setVisibility(0);
         // The fade-in has no end action, so visibility stays as set on the line above.
         this.policyDialog.animate().alpha(1.0F).setDuration(300L).withEndAction(null).start();
         // The size is read at tap time, when the layout has been measured. The third entry is
         // always 0.
         PrefsUtils.setScreenSize(this, new int[]{this.mainLayout.getWidth(), this.mainLayout.getHeight(), 0});
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      ShareUtils.init(this);
      Window window = this.getWindow();
      // -1 is opaque white as an ARGB int, used for both system bars.
      window.setStatusBarColor(-1);
      window.setNavigationBarColor(-1);
      this.setContentView(R.layout.activity_policy);
      this.mainLayout = this.findViewById(R.id.rl_main);
      this.policyText = (TextView)this.findViewById(R.id.tv_policy);
      SpannableString policyString = new SpannableString(this.getString(R.string.guild_policy));
      // Underlines the whole string, from index 0 to its length, so the text reads as a link.
      policyString.setSpan(new UnderlineSpan(), 0, policyString.length(), 0);
      this.policyText.setText(policyString);
      this.policyText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            String url = "https://launcher.example/privacy-policy.html".replace("HTTPS", "https");
            Context context = ActivityPolicy.this;

            try {
               Intent intent = new Intent("android.intent.action.VIEW");
               intent.setData(Uri.parse(url));
               // Any app that handles ACTION_VIEW for the URL may take it. If none is installed,
               // the exception is caught and a short toast reports that no browser is present.
               context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               Toast.makeText(context, context.getString(R.string.no_browser), 0).show();
            }

         }
      });
      this.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
         @Override
         @SuppressLint({"WrongConstant"})
         public void onClick(View view) {
            if (ActivityPolicy.this.policyDialog.getVisibility() == 8) {
               ActivityPolicy.this.policyDialog.checkBox.setChecked(false);
               ActivityPolicy.this.policyDialog.setVisibility(0);
               ActivityPolicy.this.policyDialog.animate().alpha(1.0F).setDuration(300L).withEndAction(null).start();
               ActivityPolicy policy = ActivityPolicy.this;
               PrefsUtils.setScreenSize(policy, new int[]{policy.mainLayout.getWidth(), ActivityPolicy.this.mainLayout.getHeight(), 0});
            }
         }
      });
      // The dialog is looked up after the listeners are set; they only touch it when tapped, which
      // happens after onCreate has returned.
      this.policyDialog = (ViewPolicy)this.findViewById(R.id.dialog_policy);
      // Starts transparent so the first fade-in runs from alpha 0 to 1.
      this.policyDialog.setAlpha(0.0F);
      this.policyDialog.setPolicyResult(new ActivityPolicy.PolicyResultListener());
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         // Sticky immersive mode with a hidden navigation bar.
         this.getWindow().getDecorView().setSystemUiVisibility(4866);
      }

   }
}
