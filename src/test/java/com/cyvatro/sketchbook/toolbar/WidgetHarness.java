package com.cyvatro.sketchbook.toolbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.universal.CanvasHarness;

/** What the canvas-control tests need beyond AppHarness: the windows on the screen (popups, dialogs). */
public abstract class WidgetHarness extends CanvasHarness {

    /**
     * The app's popup left open at the end of a test is closed as the app closes it, so the next
     * test's app (same process, same statics) does not find a popup "showing".
     */
    @org.junit.After
    public void closeOpenPopup() {
        com.cyvatro.sketchbook.widgets.AnchoredPopup.dismissCurrent();
        idleMain();
    }

    /** The root views of every window shown, oldest first (the activity, then popups and dialogs). */
    protected static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View v : views)
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && !otherActivity(v))
                shown.add(v);
        return shown;
    }

    /** True for the window of another activity than the app's (the tour stays behind it). */
    private static boolean otherActivity(View root) {
        if (!root.getClass().getSimpleName().equals("DecorView"))
            return false;
        android.view.Window window = ReflectionHelpers.getField(root, "mWindow");
        android.content.Context c = window.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof android.app.Activity && !(c instanceof com.cyvatro.sketchbook.SketchBook);
    }

    /** The newest window's root view. */
    protected static View topWindow() {
        List<View> w = windows();
        return w.get(w.size() - 1);
    }

    /** The first view of the given class in any window, newest window first. */
    protected static View findOnScreen(String simpleName) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View found = findByClass(w.get(i), simpleName);
            if (found != null)
                return found;
        }
        return null;
    }

    protected static void screenshotWindow(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + Integer.toHexString(v.getId()) + " vis="
                + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /**
     * A finger down on the canvas while a popup is open: the system first tells the popup's window
     * of the touch outside it (ACTION_OUTSIDE), then the canvas gets the tap.
     */
    protected void tapCanvas() {
        View top = topWindow();
        if (top != app.getWindow().getDecorView()) {
            long now = android.os.SystemClock.uptimeMillis();
            top.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        }
        View canvas = app.getSketchView();
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        float x = at[0] + canvas.getWidth() / 2f, y = at[1] + canvas.getHeight() / 2f;
        touch(canvas, x, y, x, y, 1);
        idle(app, 400);
    }

    /** Taps the toolbar button with the given view id. */
    protected void tapToolbar(int id) {
        if (!app.getSketchView().isToolBarShown())
            openMenu(); // the marking-menu button brings the toolbar back
        tap(((ViewGroup) app.findViewById(id)).getChildAt(0));
        idle(app, 400);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    protected void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(app, 800);
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(app, 300);
    }
}
