/*
 * Builds the icon picker card on top of CardOverlay: a title, a three-column grid of the ICONS
 * entries, and then gallery, default-icon and cancel buttons. Entries 1 and 2 are drawn at run
 * time by IconRenderer and IconLoader, and every other entry is loaded as a drawable. Every tap is
 * forwarded to the PickIconListener set through setPickIconResult. The handlers call that listener
 * without a null check, so it has to be set before the view can be tapped.
 */
package app.icon.change;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.custom.CardOverlay;
import com.test.app.custom.TextB;
import com.test.app.utils.IconLoader;

import app.utils.IconRenderer;

/**
 * Icon picker shown over the app list: the bundled icons (the generated calendar and clock, then
 * the icon pack), a photo from the gallery, or the app's own icon back.
 */
public class PickIconView extends CardOverlay {
    /**
     * 1 and 2 stand for the generated icons; the rest are drawables of the icon pack.
     */
    public static final int[] ICONS = {1, 2, R.drawable.icon_pack_1, R.drawable.icon_pack_2,
            R.drawable.icon_pack_3, R.drawable.icon_pack_4};
    /**
     * Three columns, so the six entries fill two rows.
     */
    public final GridLayout iconGrid;
    public final TextView galleryButton;
    public final TextView defaultButton;
    public final TextView cancelButton;
    /**
     * Set after construction through setPickIconResult.
     */
    public PickIconListener listener;

    public PickIconView(Context context) {
        super(context, null);
        // The screen width comes from CardOverlay.
        int width = screenWidth;
        TextB title = new TextB(context);
        title.setText(R.string.choose_icon);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.6f / 100);
        card.addView(title);

        iconGrid = new GridLayout(context);
        iconGrid.setColumnCount(3);
        card.addView(iconGrid);
        // Each cell is a sixth of the width, e.g. 180px on a 1080px screen.
        int size = width / 6;
        for (final int icon : ICONS) {
            ImageView view = new ImageView(context);
            if (icon == 1) {
                // The second argument scales with the cell as 42/180 of its size, which is 42px
                // for a 180px cell.
                view.setImageBitmap(IconRenderer.renderIcon(context, size, size * 42f / 180f));
            } else if (icon == 2) {
                view.setImageBitmap(IconLoader.createIcon(context, size));
            } else {
                // Any other value is a drawable resource id; app resource ids are never as small
                // as 1 or 2, so they cannot clash with the markers.
                view.setImageResource(icon);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // A width/40 margin on every side, e.g. 27px on a 1080px screen.
            params.setMargins(width / 40, width / 40, width / 40, width / 40);
            iconGrid.addView(view, params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured value is passed as it is: 1 or 2 for a generated icon,
                    // otherwise the drawable id.
                    listener.onIconPicked(icon);
                }
            });
        }
        galleryButton = button(card, R.string.from_gallery);
        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPickFromGallery();
            }
        });
        defaultButton = button(card, R.string.default_icon);
        defaultButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDefaultIcon();
            }
        });
        cancelButton = button(card, R.string.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.hidePicker();
            }
        });
    }

    /**
     * Adds a centred blue text button to the end of the card and returns it so the caller can
     * attach a handler, which makes the buttons appear in the order they are created.
     */
    private static TextView button(LinearLayout card, int text) {
        TextView button = new TextView(card.getContext());
        int width = card.getResources().getDisplayMetrics().widthPixels;
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#3478F6"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4f / 100);
        button.setPadding(0, width / 30, 0, width / 30);
        card.addView(button);
        return button;
    }

    /**
     * Until this is called, the grid and the buttons have no listener to call.
     */
    public void setPickIconResult(PickIconListener listener) {
        this.listener = listener;
    }

    public interface PickIconListener {
        void hidePicker();

        /**
         * resId is a drawable of the pack, or 1 or 2 for a generated icon.
         */
        void onIconPicked(int resId);

        void onPickFromGallery();

        void onDefaultIcon();
    }
}
