/*
 * Adapts a list of AppInfo entries to a RecyclerView with three kinds of row. A null entry becomes
 * a theme preview row, and any other entry becomes an app icon row. One extra bottom row, inflated
 * from item_bot, comes after the last entry. All positions index into filteredApps, a copy of the
 * constructor's list made once. Clicks on app rows and preview rows go to the shared
 * AppClickListener.
 */
package app.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.ilauncher.R;

import app.widget.AppIconView;
import app.ui.applibrary.preview.ThemePreviewView;
import app.ui.applibrary.model.AppClickListener;
import app.ui.applibrary.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read at bind time only, so a change shows after the rows are bound again.
     */
    public boolean darkMode;
    public final ArrayList<AppInfo> apps;
    /**
     * Copied once in the constructor; later changes to the caller's list do not reach it.
     */
    public final ArrayList<AppInfo> filteredApps;
    public final AppClickListener clickListener;
    private static final int PREVIEW_TYPE = 0;
    private static final int APP_TYPE = 1;
    private static final int BOTTOM_TYPE = 2;

    public AppListAdapter(ArrayList<AppInfo> apps, AppClickListener clickListener) {
        this.apps = apps;
        this.filteredApps = new ArrayList<>(apps);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PREVIEW_TYPE) {
            return new PreviewViewHolder(new ThemePreviewView(parent.getContext()));
        }
        if(viewType == BOTTOM_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bot, parent, false);
            return new BottomViewHolder(view);
        }
        return new AppViewHolder(new AppIconView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            AppViewHolder appHolder = (AppViewHolder) holder;
            appHolder.appIcon.setApp(filteredApps.get(position).app);
            // Dark mode gives a black icon background with a dark grey at alpha 0x40 (about 25%);
            // light mode gives white with a lighter grey.
            appHolder.appIcon.setColors(
                    darkMode ? 0xff000000 : 0xffffffff,
                    Color.parseColor(darkMode ? "#40333333" : "#40999999"));
        } else if (holder instanceof PreviewViewHolder) {
            PreviewViewHolder previewHolder = (PreviewViewHolder) holder;
            previewHolder.previewView.setTheme(darkMode);
        }
    }

    @Override
    public int getItemCount() {
        // One more row than entries: the bottom spacer past the end.
        return filteredApps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the entry count is the bottom row. For example, with 3 entries,
        // getItemCount is 4 and position 3 is the bottom row.
        if(position>=filteredApps.size())
            return BOTTOM_TYPE;
        return filteredApps.get(position) == null ? PREVIEW_TYPE : APP_TYPE;
    }
    
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public final AppIconView appIcon;
        public AppViewHolder(View view) {
            super(view);
            appIcon = (AppIconView) view;
            // These dark-mode colours only hold until onBindViewHolder sets the colours for the
            // current mode.
            appIcon.setColors(0xff000000, Color.parseColor("#40333333"));
            appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the row is being removed or
                    // re-laid out; skipping that case avoids reading index −1.
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onAppClicked(filteredApps.get(position));
                    }
                }
            });
        }
    }
    
    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public final ThemePreviewView previewView;
        public PreviewViewHolder(View view) {
            super(view);
            previewView = (ThemePreviewView) view;
            // The click handler is attached once here, when the holder is created, not on each
            // bind.
            previewView.setPreviewClickResult(clickListener);
        }
    }
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View view) {
            super(view);
        }
    }
}
