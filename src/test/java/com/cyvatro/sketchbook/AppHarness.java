package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.tour.TourPager;

/**
 * Plays the host's and the user's part for the tests and the start command: the app is started
 * from the launcher entry of the manifest, the display draws a frame every 16 ms (so view
 * animations run), and input arrives as touch events on views. startApp() goes through the
 * first-run tour and accepts it as a user does, so every test begins behind the agreement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {

    protected static final File SCREENS = new File("target/screens");

    protected ActivityController<SketchBook> appController;
    protected SketchBook app;

    /** Starts the launcher activity, lets the splash end and accepts the first-run tour. */
    protected SketchBook startApp() {
        warmUpNativeDecoding();
        Intent launch = appLaunchIntent();
        assertEquals(SketchBook.class.getName(), launch.getComponent().getClassName());
        appController = Robolectric.buildActivity(SketchBook.class, launch).setup();
        app = appController.get();
        idle(app, 2500);
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && SketchBookTour.class.getName().equals(next.getComponent().getClassName()))
            acceptTour();
        // a sketch autosaved by an earlier run comes back first: "auto_recover" is false until the restore ends
        for (int i = 0; i < 100 && !app.getPreferences(0).getBoolean("auto_recover", true); i++)
            idle(app, 100);
        return app;
    }

    /**
     * Robolectric's native graphics runtime sets up its JNI class table at the first file decode;
     * several app threads doing that at once have crashed the JVM, so the first one is done here.
     */
    private static void warmUpNativeDecoding() {
        try {
            File probe = File.createTempFile("probe", ".png");
            try (FileOutputStream out = new FileOutputStream(probe)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            android.graphics.BitmapFactory.decodeFile(probe.getPath());
            probe.delete();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher entry of the manifest, as the home screen finds it. */
    protected static Intent appLaunchIntent() {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        return launch;
    }

    /** The tour the app started: tap its last page dot, then swipe left past the last page. */
    protected void acceptTour() {
        SketchBookTour tour = (SketchBookTour) launch(nextStarted(app));
        TourPager pager = tour.getTourPager();
        ViewGroup dots = pager.getDotBar();
        tap(dots.getChildAt(dots.getChildCount() - 1));
        idle(tour, 1000);
        View strip = findByClass(pager, "TourScrollView");
        swipe(strip, 0.8f, 0.1f);
        idle(tour, 200);
        deliverResult(app, tour);
        idle(app, 200);
    }

    /** The intent of the next activity the given one started, taken off its list. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Starts the activity an intent names, as the system does. */
    protected static Activity launch(Intent intent) {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertNotNull("no activity resolves " + intent, component);
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(activity, 100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result a finished activity set back to the one that started it for a result. */
    protected static void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Lets the main looper run for the given time, drawing a frame every 16 ms as the display does. */
    protected static void idle(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frame(activity);
        }
    }

    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame of the activity's window, stamped with the frame time as ViewRootImpl does. */
    protected static Bitmap frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        if (attachInfo != null)
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected static void screenshot(Activity activity, String name) {
        Bitmap bitmap = frame(activity);
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger down and up at the middle of the part of the view that shows on the screen. A
     * user's taps are more than 150 ms of real time apart, and the app's popups take a quicker
     * repeat on their button, timed by the wall clock, as a tap that closes them.
     */
    protected static void tap(View view) {
        try {
            Thread.sleep(160);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("not on the screen: " + view, view.getGlobalVisibleRect(shown));
        touch(view, shown.exactCenterX(), shown.exactCenterY(), shown.exactCenterX(), shown.exactCenterY(), 1);
        idleMain();
    }

    /** A horizontal drag across the view from one fraction of its width to another. */
    protected static void swipe(View view, float fromFraction, float toFraction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        touch(view, at[0] + view.getWidth() * fromFraction, y, at[0] + view.getWidth() * toFraction, y, 10);
        idleMain();
    }

    /**
     * A one-finger drag in window coordinates, sent through the window as the system sends it
     * (so the view hierarchy routes it), with the given number of moves.
     */
    protected static void touch(View view, float x0, float y0, float x1, float y1, int moves) {
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= moves; i++) {
            float f = (float) i / moves;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + moves * 16 + 16, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The first shown text view under root whose text is the given text. */
    protected static android.widget.TextView findText(View root, String text) {
        if (!root.isShown())
            return null;
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()))
            return (android.widget.TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first view under root whose class has the given simple name. */
    protected static View findByClass(View root, String simpleName) {
        if (root.getClass().getSimpleName().equals(simpleName))
            return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByClass(group.getChildAt(i), simpleName);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
