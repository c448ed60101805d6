/*
 * Worker that applies a drawable chosen in the picker as the selected app's icon, after deleting
 * the app's previous custom icon file. The values 1 and 2 are stored directly as iconType, with no
 * file. Any other value is decoded as a drawable, drawn into a square of 30% of the screen width,
 * clipped to rounded corners and saved as a timestamped PNG. Either way, the task ends by sending
 * message 1 to the owner's handler, which clears iconUpdating and broadcasts the result.
 */
package app.icon.change;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.test.app.utils.IconLoader;

import java.io.File;

public class ResourceIconTask implements Runnable {
    public final IconChangeView owner;
    public final int resId;

    @Override
    public void run() {
        String customPath = owner.selectedApp.customIconPath;
        if (customPath != null && !customPath.isEmpty()) {
            File f2 = new File(owner.selectedApp.customIconPath);
            f2.delete();
            owner.selectedApp.customIconPath = null;
        }
        // values 1 and 2 are stored as the icon type instead of a rendered file
        if (this.resId != 2 && this.resId != 1) {
            owner.selectedApp.iconType = 0;
            String saveIconPath = IconLoader.getIconFolder(owner.getContext())
                    + "/icon" + System.currentTimeMillis() + ".png";
            int id = this.resId;
            Context context = owner.getContext();
            // The icon side is 30% of the screen width: 324 px for a width of 1080.
            int width = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
            Bitmap mainIcon = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(mainIcon);
            canvas2.drawBitmap(BitmapFactory.decodeResource(context.getResources(), id), null, new Rect(0, 0, width, width), null);
            // clip the icon to rounded corners
            Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas3 = new Canvas(bm);
            Paint paint = new Paint(1);
            // The corner radius is 42/180 of the side in integer math: 75 px for 324, the same
            // shape CustomIconTask produces.
            canvas3.drawRoundRect(new RectF(0.0f, 0.0f, width, width), 42 * width / 180, width * 42 / 180, paint);
            // DST_IN keeps the drawn icon only where the rounded mask is opaque.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas2.drawBitmap(bm, 0.0f, 0.0f, paint);
            // If the save fails, the app is left with type 0 and no custom path.
            if (IconLoader.saveBitmap(saveIconPath, mainIcon)) {
                owner.selectedApp.customIconPath = saveIconPath;
            }
        } else {
            // For example, resId 2 gives iconType 2 with a null path, so the broadcast omits
            // data_show_app.
            owner.selectedApp.iconType = this.resId;
        }
        // Sent on both branches, so the owner's update lock is always released.
        owner.handler.sendEmptyMessage(1);
    }

    public ResourceIconTask(IconChangeView owner, int resId) {
        this.owner = owner;
        this.resId = resId;
    }
}
