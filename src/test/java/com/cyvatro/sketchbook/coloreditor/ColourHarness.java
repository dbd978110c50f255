package com.cyvatro.sketchbook.coloreditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.engine.PaintEngine;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.toolbar.ToolbarView;

/** What the colour tests need beyond AppHarness: popup windows, toolbar items, canvas strokes. */
public abstract class ColourHarness extends AppHarness {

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

    /** The current layer's pixel under a point of the canvas view (view coordinates). */
    protected static int layerPixelAt(float viewX, float viewY) {
        int[] x = {(int) viewX};
        int[] y = {(int) viewY};
        PaintEngine.screenToCanvas(x, y);
        PaintEngine.Layer layer = PaintEngine.byHandle(PaintEngine.currentHandle());
        int w = com.cyvatro.sketchbook.universal.history.CanvasManager.getInstance().getCanvasWidth();
        return layer.px[y[0] * w + x[0]];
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

    protected static void dump(View v, String ind) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility()
                + " " + r.toShortString() + " tag=" + v.getTag());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
