/*
 * Builds a titled panel with a small native ad pinned to the bottom and a vertical app list above
 * it, filled by setApps. The first setApps call sorts all apps by label, keeps both lists and
 * installs a HiddenAppsAdapter; later calls only refresh it. saveHiddenApps writes the hidden list
 * to preferences as package and class pairs, and broadcastAppVisibility announces a shown or
 * hidden app through a setting_change broadcast.
 */
package app.main.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.TemplateView;

import app.ads.AdManager;
import com.test.app.control.widget.BaseAppView;
import app.hidden.adapter.HiddenAppsAdapter;
import app.model.component.AppComponent;
import app.model.AppInfo;
import com.test.app.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HiddenAppsView extends BaseAppView implements HiddenAppsAdapter.AdapterCallback {
    public final RecyclerView appList;
    public HiddenAppsAdapter adapter;
    public ArrayList<AppInfo> allApps;
    public ArrayList<AppInfo> hiddenApps;

    public HiddenAppsView(Activity activity) {
        super(activity);
        // An empty listener still makes the panel clickable, so taps on its blank areas are
        // consumed here rather than reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        setTitle(R.string.hidden_apps);
        LinearLayout bar = getContentLayout();
        RelativeLayout appsRoot = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the ad row to the bottom.
        rlp.addRule(12);
        LinearLayout ad = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_layout_small, null, false);
        appsRoot.addView(ad, rlp);
        AdManager.getInstance().populateNativeAd(activity, (TemplateView) ad.findViewById(R.id.templateSmall), (RelativeLayout) ad.findViewById(R.id.adSmall), (FrameLayout) ad.findViewById(R.id.qurekaSmall));

        appList = new RecyclerView(activity, null);
        appList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        appList.setHasFixedSize(true);
        rlp = new RelativeLayout.LayoutParams(-1, -1);
        appList.setBackgroundResource((PrefsUtils.isLightTheme(getContext()) ? R.drawable.bg_main : R.drawable.bg_main_dark));
        int width = getResources().getDisplayMetrics().widthPixels;
        // With a width of 1080 px the margins are 43 px on each side, 43 px at the top and 54 px
        // at the bottom.
        rlp.setMargins(width / 25, (width * 4) / 100, width / 25, width / 20);
        // Rule 2 is ABOVE, which keeps the list above the view with id llNativeSmall.
        rlp.addRule(2, R.id.llNativeSmall);
        appsRoot.addView(appList, rlp);
        bar.addView(appsRoot, -1, -1);
    }

    public final void saveHiddenApps() {
        // setApps must have run first, or hiddenApps is null here and this line throws.
        if (hiddenApps.size() == 0) {
            // An empty hidden list is saved as null rather than as an empty list.
            PrefsUtils.saveHiddenApps(getContext(), null);
            return;
        }
        ArrayList<AppComponent> arrayList = new ArrayList<>();
        for (AppInfo appInfo : hiddenApps) {
            // Only package and class names are kept, one AppComponent per hidden app, in list
            // order.
            arrayList.add(new AppComponent(appInfo.packageName, appInfo.className));
        }
        PrefsUtils.saveHiddenApps(getContext(), arrayList);
    }

    @SuppressLint("WrongConstant")
    public void setApps(ArrayList<AppInfo> apps, ArrayList<AppInfo> hidden) {
        // Only the first call, while both fields are still null, takes the lists; later calls keep
        // the old lists and just tell the adapter to redraw.
        if (this.allApps == null && this.hiddenApps == null) {
            // This sorts the caller's list in place. String.compareTo is case-sensitive, so names
            // starting with a capital letter come first, and a null label throws.
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo appInfo, AppInfo appInfo2) {
                    return appInfo.label.compareTo(appInfo2.label);
                }
            });
            allApps = apps;
            hiddenApps = hidden;
            if (hiddenApps == null) {
                // A null hidden list becomes empty, so the adapter and saveHiddenApps get a list
                // from this call on.
                hiddenApps = new ArrayList<>();
            }
            adapter = new HiddenAppsAdapter(hiddenApps, allApps, this);
            appList.setAdapter(adapter);
            // Orientation 1 is vertical, and the layout is not reversed.
            appList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * shown is sent as data_show_app, with the package and class name of the app.
     */
    public final void broadcastAppVisibility(boolean shown, String packageName, String className) {
        Intent intent = new Intent("com.iphonelauncher.ilauncher.setting_change");
        // The notification id sent here is always 0.
        intent.putExtra("data_id_notification", 0);
        intent.putExtra("data_pkg", packageName);
        intent.putExtra("data_class_name", className);
        intent.putExtra("data_show_app", shown);
        getContext().sendBroadcast(intent);
    }
}
