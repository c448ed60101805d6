package com.iphonelauncher.ilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import adconfig.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity of the
 * manifest, then each activity the app starts in turn, until it settles. Prints the screen
 * reached and writes target/app-start.png. The splash fetches its ad config from the stand-in
 * server on loopback, which serves stubs/adconfig/config.json. Run it with the README's start
 * command; it is not a test, and surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        ConfigServer server = new ConfigServer(new String(Files.readAllBytes(Paths.get("stubs/adconfig/config.json")),
                StandardCharsets.UTF_8));
        context.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE).edit().putString("config_url", server.url()).commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = settle(screen, intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 15000 : 1000);
        }
        server.stop();
        System.out.println("Screen reached: " + screen.getClass().getName());
        View window = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper, and lets the app's background work finish, until the screen starts
     * another activity or millis pass without one. The launcher screen gets longer, for the work
     * it does before it routes.
     */
    static Intent settle(Activity screen, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
