package com.cyvatro.sketchbook.universal;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.engine.PaintEngine;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.radialmenu.RadialButton;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

/**
 * The user's part on the canvas screen: the marking menu, drags and two-finger gestures on the
 * canvas, and what the user gets back (the current layer's pixels, the shown display image).
 */
public abstract class CanvasHarness extends AppHarness {

    protected View canvas;

    /**
     * The native engine's document lives as long as the process; each test is a fresh process,
     * so the stand-in starts empty (Robolectric does not reset the stand-in's statics itself).
     */
    @Before
    public void freshEngine() {
        PaintEngine.reset();
    }

    /** Starts the app and closes the toolbar with a first tap, so the next touches draw. */
    protected void startOnCanvas() {
        startApp();
        canvas = app.findViewById(ViewIds.canvasView);
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
    }

    protected View menu() {
        return findByClass(app.getWindow().getDecorView(), "RadialMenu");
    }

    protected void openMenu() {
        tap(app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE));
        idle(app, 500);
    }

    /** A tap on the marking menu's affordance closes it again. */
    protected void closeMenu() {
        tap(app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE));
        idle(app, 500);
    }

    /** The marking-menu button that runs the given command. */
    protected RadialButton menuButton(String command) {
        ViewGroup menu = (ViewGroup) menu();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof RadialButton && ((RadialButton) child).getCmdView() != null
                    && ((RadialButton) child).getCmdView().getName().equals(command))
                return (RadialButton) child;
        }
        throw new AssertionError("no marking menu button for " + command);
    }

    /** Opens the marking menu, taps the brush's button and closes the menu again. */
    protected void pickBrush(String brush) {
        openMenu();
        tap(menuButton(brush));
        idle(app, 200);
        closeMenu();
    }

    protected void drag(float x0, float y0, float x1, float y1) {
        touch(canvas, x0, y0, x1, y1, 20);
        idle(app, 100);
    }

    /** The current layer as the layer editor reads it. */
    protected Bitmap layer() {
        Bitmap out = Bitmap.createBitmap(LayerNativeInterface.getCanvasWidth(), LayerNativeInterface.getCanvasHeight(),
                Bitmap.Config.ARGB_8888);
        LayerNativeInterface.getLayerImage(out,
                LayerNativeInterface.getLayerIndex(LayerNativeInterface.getCurrentLayer()));
        return out;
    }

    /** The display image the canvas view shows (drawn without rotation at the start). */
    protected Bitmap shown() {
        Bitmap out = Bitmap.createBitmap(CanvasManager.getDisplayWidth(), CanvasManager.getDisplayHeight(),
                Bitmap.Config.ARGB_8888);
        CanvasManager.drawDisplayAt(new Canvas(out), 0, 0, null);
        return out;
    }

    /** Bounds of the pixels with any alpha. */
    protected static Rect painted(Bitmap b) {
        Rect r = new Rect();
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) != 0)
                    r.union(x, y, x + 1, y + 1);
        return r;
    }

    /** Bounds of the pixels that differ between two images of the same size. */
    protected static Rect changed(Bitmap before, Bitmap after) {
        Rect r = new Rect();
        for (int y = 0; y < after.getHeight(); y++)
            for (int x = 0; x < after.getWidth(); x++)
                if (before.getPixel(x, y) != after.getPixel(x, y))
                    r.union(x, y, x + 1, y + 1);
        return r;
    }

    protected static int countPainted(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) != 0)
                    n++;
        return n;
    }

    protected static void save(Bitmap b, String name) {
        SCREENS.mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(new java.io.File(SCREENS, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Two fingers, with pointer ids 0 and 1, put down at a0 and b0 and moved in steps to a1 and
     * b1, then lifted (second finger first), sent through the window.
     */
    protected void twoFingers(float[] a0, float[] b0, float[] a1, float[] b1, int moves) {
        View root = canvas.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a0[0], a0[1], 0));
        root.dispatchTouchEvent(event(down, down + 8, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a0, b0));
        for (int i = 1; i <= moves; i++) {
            float f = (float) i / moves;
            root.dispatchTouchEvent(event(down, down + 8 + 16 * i, MotionEvent.ACTION_MOVE, lerp(a0, a1, f), lerp(b0, b1, f)));
        }
        long t = down + 8 + 16 * moves + 16;
        root.dispatchTouchEvent(event(down, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a1, b1));
        root.dispatchTouchEvent(MotionEvent.obtain(down, t + 16, MotionEvent.ACTION_UP, a1[0], a1[1], 0));
        idle(app, 200);
    }

    private static float[] lerp(float[] p, float[] q, float f) {
        return new float[] {p[0] + (q[0] - p[0]) * f, p[1] + (q[1] - p[1]) * f};
    }

    private static MotionEvent event(long down, long time, int action, float[] a, float[] b) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] at = {a, b};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Opens the tools panel from the toolbar and taps the button with the given id in it. */
    protected void toolPanelButton(int id) {
        if (!app.getSketchView().isToolBarShown())
            openMenu(); // the affordance brings the toolbar back
        tap(toolbarItem(ViewIds.BRUSH_MODE));
        idle(app, 400);
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(
                com.cyvatro.sketchbook.toolbar.ToolPanel.getInstance(), "popupWindow");
        assertNotNull("no tools panel", popup);
        View button = popup.getContentView().findViewById(id);
        assertNotNull("no button " + Integer.toHexString(id) + " in the tools panel", button);
        tap(button);
        idle(app, 300);
        if (popup.isShowing()) {
            popup.dismiss();
            idle(app, 200);
        }
        touch(canvas, 100, 380, 100, 380, 0); // off the canvas: closes the toolbar
        idle(app, 300);
    }

    /** A one-finger drag through the given window points. */
    protected void path(float... xy) {
        View root = canvas.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        int n = xy.length / 2;
        long t = down;
        for (int i = 1; i < n; i++) {
            for (int k = 1; k <= 10; k++) {
                float f = k / 10f;
                t += 16;
                root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                        xy[2 * i - 2] + (xy[2 * i] - xy[2 * i - 2]) * f, xy[2 * i - 1] + (xy[2 * i + 1] - xy[2 * i - 1]) * f, 0));
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, t + 16, MotionEvent.ACTION_UP, xy[2 * n - 2], xy[2 * n - 1], 0));
        idle(app, 100);
    }

    /** Whether the shown canvas has ink (not paper white, not the grey around it) at a window point. */
    protected boolean inkAt(Bitmap shown, int x, int y) {
        int c = shown.getPixel(x, y);
        return c != Color.WHITE && c != 0xFF808080;
    }

    protected View toolbarItem(int id) {
        View item = app.findViewById(id);
        assertNotNull("no toolbar item " + Integer.toHexString(id), item);
        return item;
    }
}
