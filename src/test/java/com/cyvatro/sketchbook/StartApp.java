package com.cyvatro.sketchbook;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command (README): plays the host's part of starting the app. The launcher activity is
 * resolved from the manifest, started, and given time for its splash to end; an activity the app
 * then starts for itself (the tour on a first run) is started the same way. Each screen is saved
 * as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);

        Activity main = startActivity(launch);
        screenshot(main, "01-splash");
        idle(main, 3000);
        screenshot(main, "02-canvas");

        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && app.getPackageName().equals(packageOf(next, app))) {
            Activity started = startActivity(next);
            idle(started, 1000);
            screenshot(started, "03-" + started.getClass().getSimpleName());
        }
    }

    private Activity startActivity(Intent intent) throws Exception {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String packageOf(Intent intent, Application app) {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        return component == null ? null : component.getPackageName();
    }

    /**
     * Lets the main looper run for the given time in frame-sized steps and draws a frame of the
     * screen after each, as the display would, so view animations advance.
     */
    private static void idle(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            render(activity);
        }
    }

    private static Bitmap render(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = render(activity);
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
