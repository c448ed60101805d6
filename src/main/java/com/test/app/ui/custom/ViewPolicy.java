/*
 * A card overlay, hidden at first, that shows the policy text, an agreement box and two buttons,
 * all built in code. Cancel only calls the PolicyResult set on it and leaves hiding the view to
 * the screen. Agree does nothing until the box is ticked; then it records apply_policy, starts the
 * next screen and finishes the activity.
 */
package com.test.app.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.custom.CardOverlay;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

/**
 * Policy dialog over the policy screen. Agreeing with the box ticked stores apply_policy and goes
 * on to the guide (or to MainActivity once the guide was seen); closing hands back to the screen,
 * which fades this view out.
 */
public class ViewPolicy extends CardOverlay {
    public final CheckBox checkBox;
    public final TextView agreeButton;
    public final TextView closeButton;
    public PolicyResult policyResult;

    public ViewPolicy(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts GONE, so it takes no space or touches until something shows it.
        setVisibility(GONE);
        int width = screenWidth;
        // Sizes follow screenWidth: at 1080 px the title is 54 px, the body 38.9 px and the button
        // text 43.2 px.
        TextView title = text(context, R.string.guild_policy, width * 5f / 100, Color.BLACK);
        card.addView(title);
        card.addView(text(context, R.string.policy_content, width * 3.6f / 100, Color.DKGRAY));
        checkBox = new CheckBox(context);
        checkBox.setText(R.string.agree_policy);
        checkBox.setTextColor(Color.BLACK);
        card.addView(checkBox);

        LinearLayout buttons = new LinearLayout(context);
        card.addView(buttons);
        closeButton = text(context, R.string.cancel, width * 4f / 100, Color.parseColor("#3478F6"));
        // The two buttons share the row equally by weight 1 and are an eighth of screenWidth tall,
        // 135 px at 1080.
        buttons.addView(closeButton, new LinearLayout.LayoutParams(0, width / 8, 1f));
        agreeButton = text(context, R.string.agree, width * 4f / 100, Color.parseColor("#3478F6"));
        buttons.addView(agreeButton, new LinearLayout.LayoutParams(0, width / 8, 1f));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no PolicyResult set, cancel does nothing.
                if (policyResult != null) {
                    policyResult.onResult();
                }
            }
        });
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    agree();
                }
            }
        });
    }

    private static TextView text(Context context, int res, float size, int color) {
        TextView view = new TextView(context);
        view.setText(res);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // The cast comes before the division, so 43.2 px text gets 21 px of padding above and
        // below.
        view.setPadding(0, (int) size / 2, 0, (int) size / 2);
        return view;
    }

    public final void agree() {
        // The cast requires the view's context to be the Activity itself; a wrapped context would
        // throw ClassCastException.
        Activity activity = (Activity) getContext();
        SharedPreferences prefs = activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("apply_policy", true).apply();
        // guild_app_1 defaults to true, so the guide opens unless that flag was stored as false;
        // finishing the policy activity keeps back from returning to it.
        Class<?> next = prefs.getBoolean("guild_app_1", true) ? ActivityGuild.class : MainActivity.class;
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }

    public void setPolicyResult(PolicyResult policyResult) {
        this.policyResult = policyResult;
    }

    public interface PolicyResult {
        void onResult();
    }
}
