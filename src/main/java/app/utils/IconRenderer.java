/*
 * Renders a calendar-style icon bitmap for the current day and maps camcorder quality codes to
 * display names. Neither method keeps state; renderIcon draws afresh on each call, so the date
 * shown is the date at the moment of the call.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.CamcorderProfile;

import com.iphonelauncher.ilauncher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The generated calendar icon and the names of the recording qualities.
 */
public class IconRenderer {

    /**
     * Icon type 1: a white rounded square in a grey rim, showing today's weekday and date.
     */
    public static Bitmap renderIcon(Context context, int size, float radius) {
        // ARGB_8888 keeps the corners outside the rounded square transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#D1D1D6"));
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The rim is 1/40 of the side, 4.5 px on a 180 px icon; the inner corner radius shrinks by
        // the same amount so the rim stays even around the curves.
        float rim = size / 40f;
        canvas.drawRoundRect(new RectF(rim, rim, size - rim, size - rim), radius - rim, radius - rim, paint);
        Calendar today = Calendar.getInstance();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.RED);
        paint.setTextSize(size / 5f);
        // Weekday abbreviation in the device locale, red, centred, with its baseline at 30% of the
        // height.
        canvas.drawText(new SimpleDateFormat("EEE", Locale.getDefault()).format(today.getTime()), size / 2f, size * 0.3f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 2f);
        // Day of the month in black, half the side tall, with its baseline at 80% of the height.
        canvas.drawText(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), size / 2f, size * 0.8f, paint);
        return bitmap;
    }

    /**
     * Codes are CamcorderProfile qualities.
     */
    public static String getResolutionName(Context context, int code) {
        switch (code) {
            case CamcorderProfile.QUALITY_QVGA:
                return "240p";
            case CamcorderProfile.QUALITY_480P:
                return "480p";
            case CamcorderProfile.QUALITY_720P:
                return "720p";
            case CamcorderProfile.QUALITY_1080P:
                return "1080p";
            case CamcorderProfile.QUALITY_2160P:
                return "2160p (4K)";
            default:
                // Any code not listed, such as the generic high or low qualities, gets the
                // localised automatic-highest label.
                return context.getString(R.string.auto_highest);
        }
    }
}
