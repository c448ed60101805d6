/*
 * Feeds the app list into a RecyclerView, with one AppItemView2 row per AppInfo, keeping the list
 * object it is handed rather than a copy. Each row's click handler reads a click gap from the ad
 * preferences and counts the click on the AdManager singleton's counter, the same counter the
 * settings screen's theme buttons use. It then either shows an interstitial first or opens the
 * rename dialog at once on the listener, which must be an AppListLayout.
 */
package app.ui.apps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.model.AppInfo;
import app.ui.apps.AppListLayout;
import app.ui.view.AppItemView2;
import app.ui.view.LayoutClickListener;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list object AppListLayout sorted, and that class looks up rows in it with
     * indexOf.
     */
    public final ArrayList<AppInfo> apps;
    public final ItemClickListener listener;
    public Activity activity;

    public AppListAdapter(Activity activity, ArrayList<AppInfo> allApp, ItemClickListener listener) {
        this.activity = activity;
        this.apps = allApp;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is not consulted.
        return new ItemHolder(new AppItemView2(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).row.setApp(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public AppItemView2 row;

        public ItemHolder(AppItemView2 row) {
            super(row);
            this.row = row;

            // The listener is set once, when the holder is created, so it must read the adapter
            // position at click time rather than keep a bound position.
            row.setLayoutClick(new LayoutClickListener() {

                @Override
                public void onClick() {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(
                            "ADS_PREFS", Context.MODE_PRIVATE);

                    // When the key is missing the gap is 1, so every click shows an interstitial.
                    long gapInterVal = sharedPreferences.getLong("interstitial_click_gap",
                            1);

                    // an interstitial is shown on every gapInterVal-th click
                    if ((AdManager.getInstance().lastInterstitialLoad % gapInterVal == 0)) {
                        AdManager.getInstance().showInterstitial(activity, new AdCallback() {
                            @Override
                            public void onAdDismissed() {
                                // The position is read again after the ad closes, because the row
                                // may have been unbound meanwhile and then report NO_POSITION.
                                int position = getAdapterPosition();
                                if (position != RecyclerView.NO_POSITION)
                                    ((AppListLayout) listener).showRenameDialog(apps.get(position));
                            }
                        });
                    } else {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            ((AppListLayout) listener).showRenameDialog(apps.get(position));
                    }
                    // The counter goes up as soon as the ad is requested, before it is dismissed,
                    // so it counts clicks rather than ads shown.
                    AdManager.getInstance().lastInterstitialLoad++;

                }
            });
        }
    }

    /**
     * Declares no methods and serves only as the listener's type.
     */
    public interface ItemClickListener {
    }
}
