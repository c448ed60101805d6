/*
 * Keeps the app's icon and image files under its private files directory and turns drawables,
 * files and a drawn clock into bitmaps for ImageViews. showAppIcon picks the source by the app's
 * icon type: the calendar renderer, the clock drawn by createIcon with drawHand, or loadIcon.
 * loadIcon tries the saved custom file, then the activity's own icon, then a bundled placeholder.
 * blurBitmap shrinks a bitmap and runs repeated box blurs; it blurs columns with the row blur by
 * transposing the pixel array. The remaining methods are standalone helpers for saving PNGs,
 * copying a picked image and opening a link.
 */
package com.test.app.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.iphonelauncher.ilauncher.R;

import app.model.AppInfo;
import app.utils.IconRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Icon files, bitmaps and the generated clock icon.
 */
public class IconLoader {

    /**
     * Resolves a subdirectory of the app's private files directory and creates it and any missing
     * parents first; the absolute path comes back whether or not the directory already existed.
     */
    private static String folder(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Folder of the saved custom icons, without a trailing "/".
     */
    public static String getIconFolder(Context context) {
        return folder(context, "icons");
    }

    /**
     * Folder of the cropped background images, apart from the icons.
     */
    public static String getImageDir(Context context) {
        return folder(context, "images");
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Try-with-resources closes the stream on every path. An IOException from opening, writing
        // or closing becomes false; otherwise the result is what compress reports. PNG is
        // lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as is rather than drawn again, so the caller
        // gets that same object.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that report no intrinsic size, such as -1, are drawn into a box a sixth of the
        // screen width on each side; on a 1080-pixel-wide screen that is 180 by 180.
        int fallback = context.getResources().getDisplayMetrics().widthPixels / 6;
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales the bitmap down by scale and box-blurs it three times with the given radius. A null
     * bitmap throws, so the caller falls back to its bundled image.
     */
    public static Bitmap blurBitmap(Bitmap source, float scale, int radius) {
        // Both sides are at least 1, so createScaledBitmap never gets a zero size; a 1080 by 1920
        // source at scale 0.25 becomes 270 by 480.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius shrinks with the image so the blur looks alike once scaled back up: radius 20
        // at scale 0.25 gives 5, and it never drops below 1.
        int r = Math.max(1, Math.round(radius * scale));
        // Each pass blurs rows, then blurs columns: it transposes into a height-by-width array,
        // blurs that array's rows and transposes back. Repeating a box blur three times approaches
        // a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, width, height, r);
            pixels = transpose(boxBlur(transpose(pixels, width, height), height, width, r), height, width);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with up to radius neighbours on each side in its own row, channel by
     * channel including alpha. The window is clipped at the row ends, so count is always at least
     * 1: at x = 0 with radius 2 it covers columns 0 to 2 and divides by 3. Integer division makes
     * every average round down.
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius) {
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    int c = in[y * width + k];
                    a += Color.alpha(c);
                    red += Color.red(c);
                    green += Color.green(c);
                    blue += Color.blue(c);
                    count++;
                }
                out[y * width + x] = Color.argb(a / count, red / count, green / count, blue / count);
            }
        }
        return out;
    }

    /**
     * The pixel at column x of row y in a width-wide grid lands at column y of row x in a
     * height-wide grid, which is why callers swap width and height for the transposed array.
     */
    private static int[] transpose(int[] in, int width, int height) {
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[x * height + y] = in[y * width + x];
            }
        }
        return out;
    }

    public static void openUrl(Context context, String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such
            // as a service; when no app can view the URI, a short toast replaces the exception.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Icon type 2: a clock face, white in a black rim, showing the current time.
     */
    public static Bitmap createIcon(Context context, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The outer black disc has radius size/2 and the inner white disc radius 0.44 size,
        // leaving a rim 0.06 size wide, about 11 pixels for size 180.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size * 0.44f, paint);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(size / 20f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Calendar.HOUR runs 0 to 11 and the hour hand moves 30 degrees per hour plus a share of
        // the minutes. At 3:30 it points to (3 + 0.5) * 30 = 105 degrees while the minute hand
        // points to 30 * 6 = 180. The bitmap shows only the time of the call.
        Calendar now = Calendar.getInstance();
        drawHand(canvas, paint, size, (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60f) * 30f, 0.25f);
        drawHand(canvas, paint, size, now.get(Calendar.MINUTE) * 6f, 0.38f);
        return bitmap;
    }

    private static void drawHand(Canvas canvas, Paint paint, int size, float degrees, float length) {
        // Degrees count clockwise from 12 o'clock. Subtracting 90 gives the canvas angle, whose 0
        // points right. 0 degrees becomes -90, with cos 0 and sin -1, and canvas y grows downward,
        // so the hand points straight up; length is a fraction of size measured from the centre.
        double angle = Math.toRadians(degrees - 90);
        float c = size / 2f;
        canvas.drawLine(c, c, c + (float) Math.cos(angle) * size * length, c + (float) Math.sin(angle) * size * length, paint);
    }

    /**
     * The saved custom icon when there is one, otherwise the app's own launcher icon.
     */
    public static void loadIcon(ImageView view, AppInfo app, int size) {
        Context context = view.getContext();
        Bitmap bitmap = null;
        // An absent or empty custom path skips the file, and a file that fails to decode also
        // leaves bitmap null, so both fall through to the activity icon.
        if (app.customIconPath != null && !app.customIconPath.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(app.customIconPath);
        }
        if (bitmap == null) {
            try {
                PackageManager pm = context.getPackageManager();
                // Looks up the icon of the exact activity named by package and class; if it is not
                // installed, the bundled placeholder is decoded instead.
                bitmap = drawableToBitmap(pm.getActivityIcon(new ComponentName(app.packageName, app.className)), context);
            } catch (PackageManager.NameNotFoundException e) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
            }
        }
        // Every source is scaled to a size-by-size square, stretching a non-square icon; a null
        // bitmap clears the view's image.
        view.setImageBitmap(bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true));
    }

    /**
     * The icon an app shows: the calendar for type 1, the clock for type 2, otherwise its custom
     * or own icon.
     */
    public static void showAppIcon(ImageView view, AppInfo app, int size) {
        switch (app.iconType) {
            case 1:
                // The third argument scales with size: 42 at size 180.
                view.setImageBitmap(IconRenderer.renderIcon(view.getContext(), size, size * 42f / 180f));
                break;
            case 2:
                view.setImageBitmap(createIcon(view.getContext(), size));
                break;
            default:
                loadIcon(view, app, size);
                break;
        }
    }

    /**
     * Copies a picked image into a file of the app's own.
     */
    public static boolean copyToFile(Context context, Uri uri, File file) {
        // Both streams are closed by try-with-resources. If the resolver returns null for the URI,
        // in.read throws NullPointerException, which is caught like an IOException and yields
        // false.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop, and each chunk is
            // written with its actual length n.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }
}
