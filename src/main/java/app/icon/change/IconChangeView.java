/*
 * Full page for changing app icons: apps are listed by label in a RecyclerView, with a small
 * native ad pinned below the list. showPicker opens a PickIconView overlay in the container stored
 * by setupList, so setupList must run first. The picker's callbacks lead to a drawable icon
 * (ResourceIconTask), a gallery image (IconResultListener, then applyCustomIcon and
 * CustomIconTask) or the app's own launcher icon (loadAppIcon). Each path sets iconUpdating, does
 * its file work on a new thread and sends message 1 to the handler. The handler clears the flag,
 * refreshes the app's row and broadcasts the result.
 */
package app.icon.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.TemplateView;

import app.ads.AdManager;
import com.test.app.control.widget.BaseAppView;
import app.icon.change.grid.IconGridAdapter;
import app.model.AppInfo;
import com.test.app.utils.IconLoader;
import com.test.app.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IconChangeView extends BaseAppView implements IconGridAdapter.GridSelectListener, PickIconView.PickIconListener {
    /**
     * Created on the first showPicker call, then reused; hidePicker detaches it but keeps the
     * reference.
     */
    public PickIconView iconPickerView;
    public final RecyclerView recyclerView;
    public IconGridAdapter iconGridAdapter;
    public IconResultListener resultListener;
    public Activity activity;
    public RelativeLayout container;
    /**
     * True from the start of a background icon job until the handler runs. While it is set,
     * showPicker, loadAppIcon, onIconPicked and applyCustomIcon return without acting.
     */
    public boolean iconUpdating;
    /**
     * Written by showPicker and loadAppIcon on the UI thread, then read and changed by the worker
     * tasks.
     */
    public AppInfo selectedApp;
    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the list refresh and
     * broadcast run there rather than on the worker.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            IconChangeView.this.iconUpdating = false;
            AppInfo app = IconChangeView.this.selectedApp;
            // The row to refresh is the app's index in the grid adapter's list.
            IconChangeView.this.iconGridAdapter.notifyItemChanged(IconChangeView.this.iconGridAdapter.apps.indexOf(app));
            String newPath = app.customIconPath;
            int iconType = app.iconType;
            String pkg = app.packageName;
            String className = app.className;
            // Carries the package, class and iconType. The new file path is added under
            // data_show_app only when one is set, so after a type-only change (1 or 2), receivers
            // get no path.
            Intent intent = new Intent("com.iphonelauncher.ilauncher.setting_change");
            intent.putExtra("data_id_notification", 2);
            intent.putExtra("data_pkg", pkg);
            intent.putExtra("data_class_name", className);
            if (newPath != null && !newPath.isEmpty()) {
                intent.putExtra("data_show_app", newPath);
            }
            intent.putExtra("data_icon_change", iconType);
            IconChangeView.this.getContext().sendBroadcast(intent);
            return true;
        }
    });

    public IconChangeView(final Activity act) {
        super(act);
        this.activity = act;
        setTitle(R.string.change_icon);
        LinearLayout ll = getContentLayout();
        // This local layout, holding the ad and the list, shadows the container field; the field
        // is the host-supplied layout stored by setupList.
        RelativeLayout container = new RelativeLayout(this.activity);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        LinearLayout layoutAdSmall = (LinearLayout) inflater.inflate(R.layout.ad_layout_small, null, false);
        container.addView(layoutAdSmall, adParams);
        AdManager.getInstance().populateNativeAd(this.activity, (TemplateView) layoutAdSmall.findViewById(R.id.templateSmall),
                (RelativeLayout) layoutAdSmall.findViewById(R.id.adSmall), (FrameLayout) layoutAdSmall.findViewById(R.id.qurekaSmall));

        this.recyclerView = new RecyclerView(act, null);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recyclerView.setHasFixedSize(true);
        RelativeLayout.LayoutParams lvParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.recyclerView.setBackgroundResource(PrefsUtils.isLightTheme(getContext()) ? R.drawable.bg_main : R.drawable.bg_main_dark);
        int width = getResources().getDisplayMetrics().widthPixels;
        int widthStand = width / 25;
        // For a width of 1080, the side margins are 43 px, the top 43 px and the bottom 54 px.
        lvParams.setMargins(widthStand, width * 4 / 100, widthStand, width / 20);
        lvParams.addRule(RelativeLayout.ABOVE, R.id.llNativeSmall);
        container.addView(this.recyclerView, lvParams);

        ll.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Only the first call uses its arguments. Later calls ignore them, keep the original list,
     * listener and container, and only redraw the list.
     */
    public void setupList(ArrayList<AppInfo> appList, RelativeLayout container, IconResultListener resultListener) {
        if (this.iconGridAdapter == null) {
            this.resultListener = resultListener;
            this.container = container;
            // Sorts the caller's list in place. String.compareTo is case-sensitive, so "Zoom"
            // comes before "apps".
            Collections.sort(appList, new Comparator<AppInfo>() {
                @Override
                public final int compare(AppInfo appInfo, AppInfo appInfo2) {
                    return appInfo.label.compareTo(appInfo2.label);
                }
            });
            IconGridAdapter iconGridAdapter = new IconGridAdapter(this.activity, appList, this);
            this.iconGridAdapter = iconGridAdapter;
            this.recyclerView.setAdapter(iconGridAdapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            return;
        }
        this.iconGridAdapter.notifyDataSetChanged();
    }

    /**
     * Fades the picker out over 300 ms and only then removes it from the container, so it stays
     * visible while fading.
     */
    public void hidePicker() {
        this.iconPickerView.animate().alpha(0.0f)
                .setDuration(300L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        IconChangeView.this.container.removeView(IconChangeView.this.iconPickerView);
                    }
                }).start();
    }

    /**
     * Ignored while an update runs. The picker is added, with MATCH_PARENT (-1) in both
     * dimensions, only if it is not already a child, so repeated calls neither add it twice nor
     * restart the fade-in.
     */
    public void showPicker(AppInfo appInfo) {
        if (!this.iconUpdating) {
            this.selectedApp = appInfo;
            if (this.iconPickerView == null) {
                this.iconPickerView = new PickIconView(getContext());
                this.iconPickerView.setPickIconResult(this);
                this.iconPickerView.setAlpha(0.0f);
            }
            if (this.container.indexOfChild(this.iconPickerView) == -1) {
                this.container.addView(this.iconPickerView, -1, -1);
                this.iconPickerView.animate().alpha(1.0f)
                        .setDuration(300L).start();
            }
        }
    }

    @Override
    public void loadAppIcon(AppInfo appInfo) {
        if (!this.iconUpdating) {
            this.selectedApp = appInfo;
            this.iconUpdating = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String customPath = IconChangeView.this.selectedApp.customIconPath;
                    if (customPath != null && !customPath.isEmpty()) {
                        new File(IconChangeView.this.selectedApp.customIconPath).delete();
                        IconChangeView.this.selectedApp.customIconPath = null;
                    }
                    IconChangeView.this.selectedApp.iconType = 0;
                    // With iconFlag 0, no file is written, and the app ends with type 0 and no
                    // custom path.
                    if (IconChangeView.this.selectedApp.iconFlag != 0) {
                        Context context = IconChangeView.this.getContext();
                        String pkg = IconChangeView.this.selectedApp.packageName;
                        String className = IconChangeView.this.selectedApp.className;
                        Bitmap iconBitmap = null;
                        // look up the app's own launcher icon
                        if (Build.VERSION.SDK_INT >= 26) {
                            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                            Iterator<UserHandle> profiles = launcherApps.getProfiles().iterator();
                            // only the first profile is searched
                            if (profiles.hasNext()) {
                                for (LauncherActivityInfo info : launcherApps.getActivityList(null, profiles.next())) {
                                    String infoPkg = info.getComponentName().getPackageName();
                                    String infoName = info.getName();
                                    if (infoPkg.equals(pkg) && infoName.equals(className)) {
                                        // Density 0 asks for the icon at the default density.
                                        iconBitmap = IconLoader.drawableToBitmap(info.getIcon(0), context);
                                        break;
                                    }
                                }
                            }
                        } else {
                            Intent intent = new Intent("android.intent.action.MAIN", null);
                            intent.addCategory("android.intent.category.LAUNCHER");
                            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                            if (list != null) {
                                for (ResolveInfo info : list) {
                                    ActivityInfo activityInfo = info.activityInfo;
                                    if (activityInfo.packageName.equals(pkg) && activityInfo.name.equals(className)) {
                                        iconBitmap = IconLoader.drawableToBitmap(info.loadIcon(context.getPackageManager()), context);
                                        break;
                                    }
                                }
                            }
                        }
                        Bitmap iconBitmap2 = iconBitmap;
                        if (iconBitmap == null) {
                            // If no matching launcher activity is found, the icon_null drawable is
                            // saved instead.
                            iconBitmap2 = BitmapFactory.decodeResource(IconChangeView.this.getResources(), R.drawable.icon_null);
                        }
                        String saveIconPath = IconLoader.getIconFolder(IconChangeView.this.getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                        // If the save fails, customIconPath stays null.
                        if (IconLoader.saveBitmap(saveIconPath, iconBitmap2)) {
                            IconChangeView.this.selectedApp.customIconPath = saveIconPath;
                        }
                    }
                    // Sent on every path, so the handler clears iconUpdating even when nothing was
                    // saved.
                    IconChangeView.this.handler.sendEmptyMessage(1);
                }
            });
            thread.start();
            // Shown as soon as the thread starts, before the icon work finishes.
            Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onIconPicked(int resId) {
        if (!this.iconUpdating) {
            this.iconUpdating = true;
            hidePicker();
            new Thread(new ResourceIconTask(this, resId)).start();
        }
    }

    @Override
    public void onPickFromGallery() {
        // The host answers later through applyCustomIcon with the picked image.
        this.resultListener.onPickImage();
    }

    @Override
    public void onDefaultIcon() {
        hidePicker();
        loadAppIcon(this.selectedApp);
    }

    /**
     * Draws and saves the picked image, a temporary copy that the task deletes, as the selected
     * app's icon.
     */
    public void applyCustomIcon(String imagePath) {
        // A call made while another update runs is dropped, and the image file is left in place,
        // because only CustomIconTask deletes it.
        if (!this.iconUpdating) {
            this.iconUpdating = true;
            hidePicker();
            new Thread(new CustomIconTask(this, imagePath)).start();
        }
    }

    public interface IconResultListener {
        /**
         * Lets the user pick an image for the selected app; the host hands a copy of it to
         * applyCustomIcon.
         */
        void onPickImage();
    }
}
