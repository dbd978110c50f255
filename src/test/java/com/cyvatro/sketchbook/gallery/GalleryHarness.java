package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

/** What the gallery tests add to the harness: views in popups and dialogs, the gallery menu, the sketch files. */
public abstract class GalleryHarness extends AppHarness {

    /** The window roots the app shows (activity, popups, dialogs), last shown first. */
    static List<View> windowRoots() {
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        List<View> roots = new java.util.ArrayList<View>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        java.util.Collections.reverse(roots);
        return roots;
    }

    /** The shown view with the id in any window, the last shown window first. */
    static View findInWindows(int id) {
        for (View root : windowRoots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    /** The shown view with the tag in any window, the last shown window first. */
    static View withTag(Object tag) {
        View v = shownWithTag(tag);
        if (v == null)
            throw new AssertionError("nothing shown with tag " + tag);
        return v;
    }

    static View shownWithTag(Object tag) {
        for (View root : windowRoots()) {
            View v = root.findViewWithTag(tag);
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    /** The shown view whose text is the given one. */
    static View withText(String text) {
        for (View root : windowRoots()) {
            View v = findText(root, text);
            if (v != null)
                return v;
        }
        throw new AssertionError("nothing shown with text " + text);
    }

    /** Opens the gallery menu from its toolbar button and taps the row with the id. */
    void galleryMenu(int item) {
        if (!app.getSketchView().isToolBarShown()) {
            // a stroke collapsed the toolbar: the round button brings it back
            tap(app.findViewById(com.cyvatro.sketchbook.ids.ViewIds.MARKING_MENU_AFFORDANCE));
            idle(app, 600);
        }
        View row = null;
        // a tap on the button while its panel shows closes it: the user taps once more
        for (int i = 0; i < 2 && row == null; i++) {
            tap(app.getSketchView().getToolBar().findItem("ShowGallery"));
            idle(app, 300);
            row = findInWindows(item);
        }
        if (row == null)
            screenshot(app, "rgallery-no-menu");
        assertNotNull("gallery menu row not shown", row);
        // the panel's list scrolls when its rows do not all fit: the user scrolls to the row
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        idle(app, 100);
        tap(row);
        idle(app, 1000);
    }

    void tapIn(View v) {
        tap(v);
        idle(app, 600);
    }

    /**
     * A stroke across the middle of the canvas. The first touch after a popup only closes it (a
     * dismiss is pending then), so the user draws again when nothing was drawn.
     */
    void drawStroke() {
        for (int i = 0; i < 2 && !app.getSketchView().getCanvas().isDirty(); i++) {
            View canvas = (View) app.getSketchView().getCanvas();
            int[] at = new int[2];
            canvas.getLocationInWindow(at);
            float y = at[1] + canvas.getHeight() / 2f;
            touch(canvas, at[0] + canvas.getWidth() * 0.3f, y, at[0] + canvas.getWidth() * 0.7f, y, 10);
            idle(app, 300);
        }
    }

    /** Runs the app (its background tasks on real threads) until the condition holds, at most 15 s. */
    void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(app, 16);
        }
        idle(app, 100);
    }

    /** Waits for the toast that tells the save is done. */
    void waitForSaved() {
        String saved = str(com.huahua.dd.c.R.string.save_to_gallery_success);
        waitFor("the saved toast", () -> saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.robolectric.shadows.ShadowToast.reset();
    }

    String str(int id) {
        return app.getString(id);
    }

    /** The canvas size a size-dialog row shows ("W x H" as its title). */
    static int[] rowSize(View row) {
        String[] wh = ((android.widget.TextView) row.findViewById(0x3001)).getText().toString().split(" x ");
        return new int[] { Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()) };
    }

    /** The size-dialog row that holds the shown text (its title or suffix). */
    static View rowWithText(String text) {
        View v = withText(text);
        while (!(v.getTag() instanceof String))
            v = (View) v.getParent();
        return v;
    }

    static File[] sketches() {
        File[] files = StorageUtility.getAppRoot().listFiles((d, n) -> n.endsWith(".tiff"));
        return files == null ? new File[0] : files;
    }

    static int[] canvasSize() {
        return new int[] { CanvasManager.getInstance().getCanvasWidth(), CanvasManager.getInstance().getCanvasHeight() };
    }
}
