/*
 * Builds a white, rounded card at the bottom of the given RelativeLayout for the guide screen. The
 * card stacks a welcome line, the app name, a tappable content text and a GuideIndicator, all
 * sized as fractions of the screen width. The indicator gets this card as its page-change result.
 * startMainActivity stores window measurements in preferences, clears the first-run flag and
 * replaces the host ActivityGuild with MainActivity.
 */
package app.guild.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

import app.guild.GuildHost;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PrefsUtils;

public class GuildWelcomeCard implements View.OnClickListener, CardItem {
    public final GuideTextView welcomeText;
    public final GuideTextView appNameText;
    public final GuideTextView guildContentText;
    public final ImageView iconView;
    public final GuildHost host;
    /**
     * Gates onClick: at its starting value of 0, a tap on the content text does nothing.
     */
    public int clickCount = 0;

    public GuildWelcomeCard(RelativeLayout parent, ImageView iv, GuildHost host, final Activity act) {
        this.iconView = iv;
        this.host = host;
        // Every size below derives from the screen width w. For w = 1080, the elevation is 14.04
        // px, the corner radius 108 px and the base margin 64 px.
        int w = parent.getResources().getDisplayMetrics().widthPixels;
        CardView cardView = new CardView(parent.getContext(), null);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setCardElevation(w * 1.3f / 100);
        cardView.setRadius(w * 10 / 100f);

        int margin = (int) (w * 6 / 100f);

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(margin, margin, margin, margin);
        // Pins the card to the bottom edge of the parent; the card's height follows its content.
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(cardView, cardParams);

        LinearLayout ll = new LinearLayout(parent.getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(ll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.welcomeText = new GuideTextView(parent.getContext());
        welcomeText.setup(false, w * 5.5f / 100, R.string.welcome_to, true);
        LinearLayout.LayoutParams welcomeTextParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Integer math gives 1.2 times the margin: a margin of 64 gives 76.
        int marginHor = margin * 6 / 5;
        welcomeTextParams.setMargins(marginHor, margin, marginHor, 0);
        ll.addView(welcomeText, welcomeTextParams);

        this.appNameText = new GuideTextView(parent.getContext());
        appNameText.setup(true, w * 6.8f / 100, R.string.app_name, true);
        LinearLayout.LayoutParams appNameParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The negative top margin, -21 for a margin of 64, pulls the app name up under the welcome
        // line.
        appNameParams.setMargins(marginHor, -margin / 3, marginHor, margin);
        ll.addView(appNameText, appNameParams);

        this.guildContentText = new GuideTextView(parent.getContext());
        // The content text is the only view in the card wired to onClick.
        guildContentText.setOnClickListener(this);
        guildContentText.setup(false, w * 3.4f / 100, R.string.guild_content, false);
        LinearLayout.LayoutParams contentTextParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentTextParams.setMargins(marginHor, 0, marginHor, margin * 3 / 2);
        ll.addView(guildContentText, contentTextParams);

        GuideIndicator indicator = new GuideIndicator(act);
        // Hands this card to the indicator as its page-change result.
        indicator.setPageChangeResult(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, w * 12 / 100);
        buttonParams.setMargins(marginHor, 0, marginHor, marginHor);
        ll.addView(indicator, buttonParams);
    }

    /**
     * The cast means this only works when host is an ActivityGuild; any other host throws
     * ClassCastException.
     */
    public void startMainActivity() {
        ActivityGuild guild = (ActivityGuild) host;
        int[] coord = new int[2];
        guild.contentView.getLocationInWindow(coord);
        // Only a positive top offset of contentView in the window is recorded. At offset 0, the
        // stored sizes stay as they were.
        if (coord[1] > 0) {
            int[] cur = PrefsUtils.getScreenSize(guild);
            // Slot 2 of the stored size array receives the view's top offset.
            cur[2] = coord[1];
            PrefsUtils.setScreenSize(guild, cur);
            // space left below the view is stored as the navigation bar size
            int sizeNavi = cur[1] - guild.contentView.getHeight() - coord[1];
            // Example: with cur[1] = 2400, a view height of 2200 and a top of 80, size_navi is
            // 120.
            guild.getSharedPreferences("sharedpreferences", 0).edit()
                    .putInt("size_navi", sizeNavi).apply();
        }
        // The flag is cleared on both paths, even when the measurement was skipped.
        guild.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("guild_app_1", false).apply();
        guild.startActivity(new Intent(guild, MainActivity.class));
        // Finishing the guide removes it from the back stack, so Back from MainActivity does not
        // return to it.
        guild.finish();
    }

    @Override
    public void onClick(View v) {
        // A tap opens the policy page in the system browser only after clickCount has been raised
        // above zero.
        if (clickCount > 0) {
            String PRIVACY = "https://launcher.example/privacy-policy.html";
            IconLoader.openUrl(v.getContext(), PRIVACY);
        }
    }
}
