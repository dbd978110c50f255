package com.cyvatro.sketchbook.coloreditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.toolbar.ToolbarView;

/** What the colour tests need beyond AppHarness: popup windows, toolbar items, canvas strokes. */
public abstract class ColourHarness extends com.cyvatro.sketchbook.AppHarness {

    protected View canvas;

    /** Starts the app and closes the toolbar with a first tap, so the next touches draw. */
    protected void startOnCanvas() {
        startApp();
        canvas = canvasView();
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
    }

    protected View menu() {
        return findByClass(app.getWindow().getDecorView(), "RadialMenu");
    }

    /** A tap on the marking menu's affordance opens or closes the menu. */
    protected void openMenu() {
        tap(app.findViewById(ViewIds.MARKING_MENU_AFFORDANCE));
        idle(app, 500);
    }

    protected void closeMenu() {
        openMenu();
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


    /**
     * AnchoredPopup keeps "a popup is showing" in a static flag that only a dismiss clears, so a popup
     * left open when a test ends would block every popup of the next test (the app meets the same on
     * a restart in one process). Closed here through the app's own call.
     */
    @org.junit.After
    public void closeOpenPopup() {
        com.cyvatro.sketchbook.widgets.AnchoredPopup.dismissCurrent();
        idleMain();
    }

    /** The first shown view of the given class in any window, newest window first. */
    protected static View onScreen(String simpleName) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            View root = views.get(i);
            if (!root.isAttachedToWindow())
                continue;
            View found = findByClass(root, simpleName);
            if (found != null && found.isShown())
                return found;
        }
        return null;
    }

    /** Taps the close button in the header of the popup panel that holds the given view. */
    protected static void closePopup(View inPopup) {
        View title = findByClass(inPopup.getRootView(), "TextView");
        ViewGroup header = (ViewGroup) title.getParent();
        for (int i = 0; i < header.getChildCount(); i++)
            if (header.getChildAt(i) instanceof android.widget.ImageView)
                tap(header.getChildAt(i));
    }

    /** Scrolls the popup body holding the view by a finger drag, to its lower part or back to its top. */
    protected static void scroll(View inside, boolean down) {
        View v = inside;
        while (!(v instanceof android.widget.ScrollView))
            v = (View) v.getParent();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * 0.1f;
        float low = at[1] + v.getHeight() * 0.9f, high = at[1] + v.getHeight() * 0.1f;
        touch(v, x, down ? low : high, x, down ? high : low, 10);
        idleMain();
    }

    protected void tapToolbar(String name) {
        ToolbarView bar = (ToolbarView) findByClass(app.getWindow().getDecorView(), "ToolbarView");
        tap(bar.findItem(name));
        idle(app, 600);
    }

    /** Drags across a view between two points given as fractions of its size. */
    protected static void drag(View view, float fx0, float fy0, float fx1, float fy1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view, at[0] + view.getWidth() * fx0, at[1] + view.getHeight() * fy0,
                at[0] + view.getWidth() * fx1, at[1] + view.getHeight() * fy1, 8);
        idleMain();
    }

    protected View canvasView() {
        return app.findViewById(ViewIds.canvasView);
    }

    /** A stroke across the canvas; the first touch after a panel only closes the toolbar, as it does for a user. */
    protected void stroke() {
        canvas = canvasView();
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
        drag(60, 200, 240, 200);
    }

    /** The colour (RGB) of the most opaque pixel of the current layer, or 0 when nothing is painted. */
    protected int paintedColour() {
        Bitmap layer = layer();
        int best = 0;
        for (int y = 0; y < layer.getHeight(); y += 2)
            for (int x = 0; x < layer.getWidth(); x += 2) {
                int p = layer.getPixel(x, y);
                if ((p >>> 24) > (best >>> 24))
                    best = p;
            }
        return best & 0xFFFFFF;
    }

    protected static void shot(View anyInWindow, String name) {
        View root = anyInWindow.getRootView();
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
}
