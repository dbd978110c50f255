package com.cyvatro.sketchbook.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class FloodFillToolTest extends CanvasHarness {

    @Test
    public void aTapFillsTheRegionUnderIt() {
        startOnCanvas();
        pickBrush("pencils_hard");
        toolPanelButton(ViewIds.rectangleStyleButton);
        path(150, 120, 250, 200);
        toolPanelButton(ViewIds.floodFillButton);
        assertEquals("FloodFill", ToolManager.getInstance().getCurrentTool().getName());
        touch(canvas, 200, 160, 200, 160, 0);
        idle(app, 1500);
        Bitmap s = shown();
        save(s, "fill-shown");
        assertTrue("inside not filled", inkAt(s, 200, 160) && inkAt(s, 170, 140));
        assertFalse("filled outside", inkAt(s, 200, 240));
    }

    @Test
    public void pickingABrushEndsTheFill() {
        startOnCanvas();
        toolPanelButton(ViewIds.floodFillButton);
        assertTrue(BrushManager.getInstance().isEnabled());
        pickBrush("pencils_hard");
        assertTrue(ToolManager.getInstance().getCurrentTool() instanceof BrushTool);
        assertFalse(BrushManager.getInstance().isEnabled());
        drag(180, 150, 300, 150);
        save(shown(), "fill-then-brush");
        assertTrue(inkAt(shown(), 240, 150));
        assertFalse(inkAt(shown(), 240, 200));
    }
}
