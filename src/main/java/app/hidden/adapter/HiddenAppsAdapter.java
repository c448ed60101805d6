/*
 * Shows two sections in one RecyclerView. A header sits at position 0, the hidden apps at 1..H, a
 * second header at H+1, and the shown apps after it, where H is the size of hiddenApps. Tapping an
 * app moves it to the other section by editing the HiddenAppsView passed in as the callback: its
 * lists change, its adapter is notified of the insert and removal, the hidden set is saved and the
 * visibility change is broadcast. A click lock released by the Handler after 210 ms drops taps
 * that arrive before it clears.
 */
package app.hidden.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.ilauncher.R;

import app.control.AppItemView;
import app.control.HeaderView;
import app.ui.view.LayoutClickListener;
import app.main.listener.AppNameComparator;
import app.main.listener.HiddenAppsView;
import app.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

public class HiddenAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Apps listed in the upper section, between the two headers.
     */
    public final ArrayList<AppInfo> hiddenApps;
    /**
     * Apps listed in the lower section, after the second header.
     */
    public final ArrayList<AppInfo> shownApps;
    public final AdapterCallback callback;
    public final Handler handler;
    /**
     * True from an accepted tap until unlockRunnable runs; taps during that window are ignored.
     */
    public boolean clickLocked;
    public final Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            HiddenAppsAdapter.this.clickLocked = false;
        }
    };

    /**
     * The interface declares nothing, but the tap handler casts it to HiddenAppsView, so any other
     * implementation fails on the first tap.
     */
    public interface AdapterCallback {
    }

    public HiddenAppsAdapter(ArrayList<AppInfo> hiddenApps, ArrayList<AppInfo> shownApps, AdapterCallback listener) {
        this.hiddenApps = hiddenApps;
        this.shownApps = shownApps;
        this.callback = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so the adapter has to
        // be created on a thread that has one, such as the main thread.
        this.handler = new Handler();
    }

    @Override
    public int getItemCount() {
        // Two header rows plus both lists: 3 hidden and 5 shown apps give 10 rows.
        return this.hiddenApps.size() + this.shownApps.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With H = 3, positions 0 and 4 are headers (type 0); every other position is an app row
        // (type 1).
        return (position == 0 || position == this.hiddenApps.size() + 1) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header text is chosen by position: row 0 gets hidden_apps, the other header gets
        // show_apps.
        if (holder.getItemViewType() == 0) {
            ((TitleHolder) holder).titleView.setTitle(position == 0 ? R.string.hidden_apps : R.string.show_apps);
            return;
        }
        AppHolder appHolder = (AppHolder) holder;
        // Rows 1..H map to hiddenApps[position - 1] with setImAction(false); later rows map to
        // shownApps with setImAction(true).
        if (position < this.hiddenApps.size() + 1) {
            appHolder.appView.setImAction(false);
            appHolder.appView.setApp(this.hiddenApps.get(position - 1));
            return;
        }
        appHolder.appView.setImAction(true);
        // Shown index is position - (H + 2): with H = 3, row 5 is shownApps[0].
        appHolder.appView.setApp(this.shownApps.get(position - (this.hiddenApps.size() + 2)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            HeaderView header = new HeaderView(parent.getContext());
            return new TitleHolder(header);
        }
        AppItemView appItemView = new AppItemView(parent.getContext());
        return new AppHolder(appItemView);
    }

    public class AppHolder extends RecyclerView.ViewHolder {
        public AppItemView appView;

        public AppHolder(AppItemView v) {
            super(v);
            this.appView = v;
            this.appView.setLayoutClick(new LayoutClickListener() {
                @Override
                public void onClick() {
                    if (!HiddenAppsAdapter.this.clickLocked) {
                        HiddenAppsAdapter.this.clickLocked = true;
                        // Releases the lock 210 ms later, whatever the move below does.
                        HiddenAppsAdapter.this.handler.postDelayed(HiddenAppsAdapter.this.unlockRunnable, 210L);
                        // Positions are computed from this adapter's lists at tap time, using the
                        // same mapping as onBindViewHolder.
                        int adP = AppHolder.this.getAdapterPosition();
                        if (adP < HiddenAppsAdapter.this.hiddenApps.size() + 1) {
                            // move the app from the hidden section to the shown section
                            AppInfo app = HiddenAppsAdapter.this.hiddenApps.get(adP - 1);
                            HiddenAppsView view = (HiddenAppsView) HiddenAppsAdapter.this.callback;
                            // The app is added to allApps and re-sorted by name, so its sorted
                            // index gives its target row.
                            view.allApps.add(app);
                            Collections.sort(view.allApps, new AppNameComparator(view));
                            RecyclerView.Adapter viewAdapter = view.adapter;
                            int index = view.allApps.indexOf(app);
                            // The insert row is computed while the hidden count is still the old
                            // one, and before the removal is notified. With H = 3 and sorted index
                            // 0, it lands at row 5, just after the header at row 4.
                            viewAdapter.notifyItemInserted(view.hiddenApps.size() + index + 2);
                            view.hiddenApps.remove(app);
                            // The removal is notified second, at the tapped row; that row sits
                            // above the insert, so its position is still valid.
                            view.adapter.notifyItemRemoved(adP);
                            // Persists the new hidden set, then tells listeners the app is now
                            // visible.
                            view.saveHiddenApps();
                            view.broadcastAppVisibility(true, app.packageName, app.className);
                        } else {
                            // move the app from the shown section to the end of the hidden section
                            HiddenAppsAdapter adapter = HiddenAppsAdapter.this;
                            // Shown index is the tapped row minus H + 2, as in onBindViewHolder.
                            AppInfo app = adapter.shownApps.get(adP - (adapter.hiddenApps.size() + 2));
                            HiddenAppsView view = (HiddenAppsView) adapter.callback;
                            view.allApps.remove(app);
                            // The shown row is removed first; it lies below every hidden row, so
                            // the hidden rows keep their positions.
                            view.adapter.notifyItemRemoved(adP);
                            view.hiddenApps.add(app);
                            // After the append, the new size equals the last hidden row. With H =
                            // 3, the app goes to row 4 and the second header moves to row 5.
                            view.adapter.notifyItemInserted(view.hiddenApps.size());
                            view.saveHiddenApps();
                            // Persists the hidden set and announces the app as hidden.
                            view.broadcastAppVisibility(false, app.packageName, app.className);
                        }
                    }
                }
            });
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public HeaderView titleView;

        public TitleHolder(HeaderView v) {
            super(v);
            this.titleView = v;
        }
    }
}
