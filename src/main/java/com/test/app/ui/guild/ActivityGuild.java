/*
 * Builds the onboarding screen in code: white status and navigation bars and a white
 * RelativeLayout whose full-size image scales to fit inside it. A GuildWelcomeCard is then given
 * the root, the image and this activity. contentView keeps the root so other code can reach it.
 */
package com.test.app.ui.guild;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.iphonelauncher.ilauncher.R;

import app.guild.GuildHost;
import app.guild.card.GuildWelcomeCard;

/**
 * Onboarding screen: the guide image with the welcome card over it.
 */
public class ActivityGuild extends AppCompatActivity implements GuildHost {
    public View contentView;
    public GuildWelcomeCard card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().setNavigationBarColor(Color.WHITE);
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView guideImage = new ImageView(this);
        guideImage.setImageResource(R.drawable.im_guide);
        guideImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(guideImage, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView = root;
        // The image is added first, so the card receives a root that already holds it.
        card = new GuildWelcomeCard(root, guideImage, this, this);
        setContentView(root);
    }
}
