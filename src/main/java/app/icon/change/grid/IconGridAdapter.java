/*
 * Shows the given apps as AppItemView2 rows in a RecyclerView and passes the tapped app to
 * GridSelectListener.showPicker. The adapter reads the caller's own list object, so changes the
 * caller makes to it show up once the adapter is notified.
 */
package app.icon.change.grid;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;
import app.ui.view.AppItemView2;
import app.ui.view.LayoutClickListener;

import java.util.ArrayList;

/**
 * The apps whose icon can be changed, each with its current icon; a tap opens the icon picker.
 */
public class IconGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final ArrayList<AppInfo> apps;
    public final GridSelectListener listener;

    public IconGridAdapter(Activity activity, ArrayList<AppInfo> apps, GridSelectListener listener) {
        this.activity = activity;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AppItemView2 row = new AppItemView2(parent.getContext());
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        // The handler is attached once for each created row, not on each bind. Because it looks up
        // the position at tap time, a recycled row opens the app it currently shows.
        row.setLayoutClick(new LayoutClickListener() {
            @Override
            public void onClick() {
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs while a row is being removed or the data is changing; such
                // taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.showPicker(apps.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppItemView2) holder.itemView).setApp(apps.get(position));
    }

    @Override
    public int getItemCount() {
        // The count always follows the size of the shared list.
        return apps.size();
    }

    public interface GridSelectListener {
        /**
         * Opens the icon picker for the app.
         */
        void showPicker(AppInfo app);

        /**
         * Gives the app its own icon back.
         */
        void loadAppIcon(AppInfo app);
    }
}
