/*
 * Runs on a worker thread to turn a picked image file into the selected app's icon. It deletes the
 * app's previous custom icon file, draws the image into a square of 30% of the screen width, masks
 * it to rounded corners, saves it as a timestamped PNG in the icon folder and deletes the source
 * image. It ends by sending message 1 to the owner's handler, which clears iconUpdating, refreshes
 * the app's row and broadcasts the change.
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

import com.iphonelauncher.ilauncher.R;

import com.test.app.utils.IconLoader;

import java.io.File;

public class CustomIconTask implements Runnable {
    public final IconChangeView owner;
    public final String imagePath;

    @Override
    public void run() {
        String customPath = owner.selectedApp.customIconPath;
        if (customPath != null && !customPath.isEmpty()) {
            File f2 = new File(owner.selectedApp.customIconPath);
            f2.delete();
            owner.selectedApp.customIconPath = null;
        }
        // Sets iconType to 0, the same value ResourceIconTask uses on its file-based path.
        owner.selectedApp.iconType = 0;
        String saveIconPath = IconLoader.getIconFolder(owner.getContext())
                + "/icon" + System.currentTimeMillis() + ".png";
        String path = imagePath;
        Context context = owner.getContext();
        // The icon side is 30% of the screen width: 324 px for a width of 1080.
        int width = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap mainIcon = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mainIcon);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A missing or undecodable file falls back to the icon_null drawable.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
        }
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, width), null);
        // clip the icon to rounded corners
        Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bm);
        Paint paint = new Paint(1);
        // The corner radius is 42/180 of the side, in integer math: 75 px for a side of 324.
        canvas2.drawRoundRect(new RectF(0.0f, 0.0f, width, width), 42 * width / 180, width * 42 / 180, paint);
        // DST_IN keeps mainIcon's pixels only where the mask is opaque, which cuts away the
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bm, 0.0f, 0.0f, paint);
        // If the save fails, customIconPath stays null, and the old file is already gone.
        if (IconLoader.saveBitmap(saveIconPath, mainIcon)) {
            owner.selectedApp.customIconPath = saveIconPath;
        }
        File f3 = new File(imagePath);
        f3.delete();
        // The message is sent on every path, so the iconUpdating lock is always released.
        owner.handler.sendEmptyMessage(1);
    }

    public CustomIconTask(IconChangeView owner, String imagePath) {
        this.owner = owner;
        this.imagePath = imagePath;
    }
}
