/*
 * Stand-in for uCrop's crop screen (com.github.yalantis:ucrop), which is not served here. It shows
 * no crop UI: it crops the input image to the requested aspect ratio around its centre, scales it
 * down to fit the maximum size, writes it as a JPEG to the output Uri and returns RESULT_OK.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final String EXTRA = "com.yalantis.ucrop.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA + "InputUri");
        Uri output = intent.getParcelableExtra(EXTRA + "OutputUri");
        try (InputStream in = getContentResolver().openInputStream(input)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            Bitmap cropped = crop(source, intent.getFloatExtra(EXTRA + "AspectRatioX", 0),
                    intent.getFloatExtra(EXTRA + "AspectRatioY", 0),
                    intent.getIntExtra(EXTRA + "MaxSizeX", 0), intent.getIntExtra(EXTRA + "MaxSizeY", 0));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA + "OutputUri", output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The largest centred part with ratio x:y (the whole image without a ratio), scaled down to
     * fit maxX by maxY.
     */
    static Bitmap crop(Bitmap source, float x, float y, int maxX, int maxY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (x > 0 && y > 0) {
            if (width * y > height * x) {
                width = Math.round(height * x / y);
            } else {
                height = Math.round(width * y / x);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        float scale = 1f;
        if (maxX > 0 && maxY > 0) {
            scale = Math.min(1f, Math.min(maxX / (float) width, maxY / (float) height));
        }
        return scale < 1f ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true) : cropped;
    }
}
