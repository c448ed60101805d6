/*
 * Builds the screen for renaming apps: a native ad pinned to the bottom of a relative container,
 * with a vertical list of apps above it, all placed in the base view's content layout. The host
 * passes the apps through setAllApp, which sorts them and creates the adapter once. The adapter
 * calls back into showRenameDialog when a row is clicked. A rename changes the shared AppInfo
 * object in place, rebinds its row and sends a broadcast carrying the new title, package and
 * class.
 */
package app.ui.apps;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.ilauncher.R;

import app.ads.AdManager;
import app.dialog.RenameDialog;
import app.dialog.RenameListener;
import app.model.AppInfo;
import app.ui.apps.adapter.AppListAdapter;
import com.test.app.control.widget.BaseAppView;
import com.test.app.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The adapter only knows this class as an ItemClickListener, which declares no methods, so it
 * casts the listener back to this class to open the rename dialog.
 */
public class AppListLayout extends BaseAppView implements AppListAdapter.ItemClickListener {

    public final RecyclerView appList;
    public AppListAdapter adapter;
    public Activity activity;

    public AppListLayout(Activity activity) {
        super(activity);
        this.activity = activity;

        setTitle(R.string.change_label);
        LinearLayout layout = getContentLayout();

        // A relative container lets the ad sit at the bottom while the list is placed above it.
        RelativeLayout mRLNative = new RelativeLayout(this.activity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The view is inflated without a parent, so the RelativeLayout params passed to addView
        // below decide its size and position.
        LinearLayout adNative = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.ad_layout_small, null, false);

        mRLNative.addView(adNative, relativeParams);

        AdManager.getInstance().populateNativeAd(activity, adNative.findViewById(R.id.templateSmall), adNative.findViewById(R.id.adSmall), adNative.findViewById(R.id.qurekaSmall));

        appList = new RecyclerView(activity, null);
        appList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // A fixed size means item changes do not resize the list itself, so notifyItemChanged
        // after a rename does not relayout the whole container.
        appList.setHasFixedSize(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        appList.setBackgroundResource(PrefsUtils.isLightTheme(getContext()) ? R.drawable.bg_main : R.drawable.bg_main_dark);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Margins scale with screen width; for example, at 1080 px the sides get 43, the top 43
        // and the bottom 54.
        params.setMargins(width / 25, width * 4 / 100, width / 25, width / 20);
        params.addRule(RelativeLayout.ABOVE, R.id.llNativeSmall);

        mRLNative.addView(appList, params);
        layout.addView(mRLNative, MATCH_PARENT, MATCH_PARENT);
    }


    public void showRenameDialog(final AppInfo appInfo) {
        String customName = appInfo.customName;
        // The dialog starts from the custom name when one is set and non-empty, otherwise from the
        // system label.
        String label = customName == null || customName.isEmpty() ? appInfo.label : customName;
        new RenameDialog(getContext(), label, R.string.content_rename_app, new RenameListener() {
            @Override
            public void onRename(String name) {
                String oldName = appInfo.customName;
                // The early return only applies when a custom name already exists, and then an
                // unchanged or empty entry is ignored. With no custom name yet, any entry,
                // including an empty one, is stored and broadcast.
                if (oldName != null && (oldName.equals(name) || name.isEmpty())) {
                    return;
                }
                appInfo.customName = name;
                // The adapter holds this same AppInfo object, so indexOf finds its row and the
                // rebind shows the name just set.
                adapter.notifyItemChanged(adapter.apps.indexOf(appInfo));
                onChangeTitle(name, appInfo.packageName, appInfo.className);
            }
        }).show();
    }

    private void onChangeTitle(String title, String pkg, String className) {
        Intent it = new Intent("com.iphonelauncher.ilauncher.setting_change");
        it.putExtra("data_id_notification", 1);
        it.putExtra("data_pkg", pkg);
        it.putExtra("data_class_name", className);
        it.putExtra("data_show_app", title);
        getContext().sendBroadcast(it);
    }

    /**
     * Only the first call builds the adapter. The adapter keeps the list it was first given, so a
     * later call just triggers a full rebind of that list, and callers must change that same list
     * for new data to appear.
     */
    public void setAllApp(ArrayList<AppInfo> allApp) {
        if (adapter == null) {
            // The sort works in place on the caller's list and uses case-sensitive compareTo, so
            // "Zulu" sorts before "alpha".
            Collections.sort(allApp, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    return o1.label.compareTo(o2.label);
                }
            });
            adapter = new AppListAdapter(activity, allApp, this);
            appList.setAdapter(adapter);
            appList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else if (adapter != null) {
            // A full rebind, because the exact items that changed are not known here.
            adapter.notifyDataSetChanged();
        }
    }
}
