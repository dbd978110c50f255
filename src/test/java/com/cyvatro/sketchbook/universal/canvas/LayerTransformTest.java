package com.cyvatro.sketchbook.universal.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class LayerTransformTest extends CanvasHarness {

    /** A button of the transform bar the canvas screen shows while the tool runs. */
    private View barButton(String name) {
        return barButton("TextTransformBar", name);
    }

    /** The flip and quarter-turn buttons stand in a bar of their own on a narrow screen. */
    private View flipButton(String name) {
        View shown = barButton(name);
        return shown.getWidth() > 0 ? shown : barButton("TextTransformBottomBar", name);
    }

    private View barButton(String barClass, String name) {
        View bar = findByClass(app.getWindow().getDecorView(), barClass);
        assertNotNull("no transform bar", bar);
        return ReflectionHelpers.getField(bar, name);
    }

    @Test
    public void movingTheLayerAndDoneKeepsTheMove() {
        startOnCanvas();
        // a blank sketch: the start restores what an earlier test left in the autosave
        com.cyvatro.sketchbook.universal.history.CanvasManager.getInstance().newSketch(
                layer().getWidth(), layer().getHeight(), true);
        drag(180, 150, 260, 150);
        Rect before = painted(layer());
        toolPanelButton(ViewIds.transformButton);
        assertEquals("CanvasTransformTool", ToolManager.getInstance().getCurrentTool().getName());
        tap(barButton("moveButton"));
        touch(canvas, 200, 250, 240, 250, 10);
        idle(app, 200);
        tap(barButton("confirmButton"));
        idle(app, 300);
        Rect after = painted(layer());
        save(layer(), "transform-moved");
        assertTrue("not moved: " + before + " " + after, after.left > before.left + 20);
        assertEquals(before.width(), after.width(), 2);
        assertFalse(ToolManager.getInstance().isRunning("CanvasTransformTool"));
    }

    @Test
    public void flipRotate90AndCancel() {
        startOnCanvas();
        drag(35, 100, 110, 100); // a short stroke left of the middle, near the top
        Rect before = painted(layer());
        int w = layer().getWidth(), h = layer().getHeight();

        toolPanelButton(ViewIds.transformButton);
        tap(flipButton("flipHorizontalButton"));
        tap(barButton("confirmButton"));
        idle(app, 300);
        Rect flipped = painted(layer());
        assertEquals(w - before.right, flipped.left, 3);
        assertEquals(before.top, flipped.top, 3);

        toolPanelButton(ViewIds.transformButton);
        tap(flipButton("rotateRightButton"));
        tap(barButton("confirmButton"));
        idle(app, 300);
        Rect turned = painted(layer());
        save(layer(), "transform-turned");
        assertEquals("a quarter turn makes the stroke upright", flipped.width(), turned.height(), 3);

        toolPanelButton(ViewIds.transformButton);
        tap(barButton("moveButton"));
        touch(canvas, 200, 250, 240, 290, 10);
        idle(app, 200);
        tap(barButton("cancelButton"));
        idle(app, 300);
        android.app.Dialog abort = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no abort question", abort);
        tap(findText(abort.getWindow().getDecorView(), app.getString(com.huahua.dd.c.R.string.dialog_btn_yes)));
        idle(app, 300);
        assertEquals(turned, painted(layer()));
        assertFalse(ToolManager.getInstance().isRunning("CanvasTransformTool"));
    }
}
