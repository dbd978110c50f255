package com.cyvatro.sketchbook.layereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public class LayerPanelTest extends AppHarness {

    private void openPanel() {
        startApp();
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        assertTrue(app.getSketchView().isLayerEditorShown());
    }

    private LayerItemView row(int index) {
        ViewGroup list = (ViewGroup) app.findViewById(ViewIds.layerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            LayerItemView item = (LayerItemView) list.getChildAt(i);
            if (item.getLayer().getIndex() == index)
                return item;
        }
        throw new AssertionError("no row for layer " + index);
    }

    private static int current() {
        return LayerNativeInterface.getLayerIndex(LayerNativeInterface.getCurrentLayer());
    }

    /** Taps the row of the current layer, which opens its popup. */
    private void openPopup() {
        tap(row(current()));
        idle(app, 300);
        assertTrue(app.getSketchView().getLayerEditor().getLayerPreview().isShowing());
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        List<View> roots = new ArrayList<View>((List<View>) ReflectionHelpers.getField(global, "mViews"));
        java.util.Collections.reverse(roots);
        return roots;
    }

    private static View inWindows(int id) {
        for (View root : windows()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        throw new AssertionError("not shown: " + Integer.toHexString(id));
    }

    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the shown text (a dialog's button) in the topmost window that has it. */
    private void tapText(int stringId) {
        String text = app.getString(stringId);
        for (View root : windows()) {
            TextView v = withText(root, text);
            if (v != null) {
                tap(v);
                idle(app, 200);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private void popupAction(int id) {
        openPopup();
        tap(inWindows(id));
        idle(app, 300);
    }

    private static int layerPixel(int index, int x, int y) {
        Bitmap b = Bitmap.createBitmap(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), Bitmap.Config.ARGB_8888);
        LayerNativeInterface.getLayerImage(b, index);
        return b.getPixel(x, y);
    }

    /**
     * A stroke across the middle of the canvas on the current layer: the panel is closed with the
     * toolbar button, a first tap on the canvas collapses the toolbar, then the drag draws.
     */
    private void stroke() {
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        View canvas = app.findViewById(ViewIds.canvasView);
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
        float y = CanvasManager.getInstance().getCanvasHeight() / 2f;
        touch(canvas, 20, y, 100, y, 10);
        idle(app, 200);
    }

    @Test
    public void addButtonAddsAnEmptyLayerAboveAndSelectsIt() {
        openPanel();
        int n = LayerNativeInterface.getLayerCount();
        int below = current();
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        assertEquals(n + 1, LayerNativeInterface.getLayerCount());
        assertEquals(below + 1, current());
        assertEquals(n + 1, ((ViewGroup) app.findViewById(ViewIds.layerList)).getChildCount());
        assertEquals(0, Color.alpha(layerPixel(below + 1, 50, 50)));
    }

    @Test
    public void tappingARowSelectsItsLayer() {
        openPanel();
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        tap(row(1));
        idle(app, 300);
        assertEquals(1, current());
        assertEquals(1, app.getSketchView().getLayerEditor().getCurrentLayer().getIndex());
    }

    @Test
    public void popupHidesAndLocksTheLayer() {
        openPanel();
        popupAction(ViewIds.layerVisible);
        assertFalse(LayerNativeInterface.isLayerVisible(LayerNativeInterface.getCurrentLayer()));
        popupAction(ViewIds.layerLock);
        assertTrue(LayerNativeInterface.isLayerTransparencyLocked(LayerNativeInterface.getCurrentLayer()));
        screenshot(app, "rl-popup");
    }

    @Test
    public void duplicateMergeDownAndDelete() {
        openPanel();
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        int n = LayerNativeInterface.getLayerCount();
        stroke();
        System.out.println("DBG shown=" + app.getSketchView().isLayerEditorShown());
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 300);
        System.out.println("DBG shown=" + app.getSketchView().isLayerEditorShown());
        int y = CanvasManager.getInstance().getCanvasHeight() / 2;
        assertTrue(Color.alpha(layerPixel(current(), 40, y)) > 0);
        popupAction(ViewIds.layerDuplicate);
        assertEquals(n + 1, LayerNativeInterface.getLayerCount());
        assertTrue(Color.alpha(layerPixel(current(), 40, y)) > 0);
        popupAction(ViewIds.layerMerge);
        tapText(com.huahua.dd.c.R.string.dialog_confirm);
        assertEquals(n, LayerNativeInterface.getLayerCount());
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 300);
        popupAction(ViewIds.layerDelete);
        tapText(com.huahua.dd.c.R.string.dialog_confirm);
        assertEquals(n, LayerNativeInterface.getLayerCount());
        assertTrue(Color.alpha(layerPixel(current(), 40, y)) > 0);
    }
}
