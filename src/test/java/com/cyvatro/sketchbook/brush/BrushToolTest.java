package com.cyvatro.sketchbook.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class BrushToolTest extends CanvasHarness {

    /** Drags the marking menu's centre ring: right makes the brush bigger, up more opaque. */
    private void resizeBrush(float dx, float dy) {
        openMenu();
        View ring = findByClass(menu(), "BrushResizeView");
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        float cx = at[0] + ring.getWidth() / 2f, cy = at[1] + ring.getHeight() / 2f;
        screenshot(app, "dbg-ring-" + (int) dx);
        System.out.println("DBG ring at " + cx + "," + cy + " shown=" + ring.isShown() + " touches=" + app.getSketchView().hasNoTouches());
        touch(ring, cx, cy, cx + dx, cy + dy, 10);
        idle(app, 200);
        closeMenu();
    }

    @Test
    public void freehandStrokeHasTheBrushSizeOpacityAndColour() {
        startOnCanvas();
        pickBrush("brushes_medium");
        resizeBrush(40, 0);
        resizeBrush(0, 40);
        System.out.println("DBG size=" + BrushManager.getInstance().getCurrentBrush().getSize() + " op=" + BrushManager.getInstance().getCurrentBrush().getOpacity());
        Brush brush = BrushManager.getInstance().getCurrentBrush();
        assertEquals("brushes_medium", brush.getName());
        drag(180, 150, 300, 150);

        Bitmap layer = layer();
        save(layer, "brush-stroke-layer");
        Rect r = painted(layer);
        assertTrue("nothing drawn", !r.isEmpty());
        int mid = layer.getPixel(r.centerX(), r.centerY());
        int colour = ColorPalette.getInstance().getCurrentColor();
        assertEquals(Integer.toHexString(colour & 0xFFFFFF), Integer.toHexString(mid & 0xFFFFFF));
        assertEquals(brush.getOpacity() * 255, Color.alpha(mid), 3);
        assertEquals(2 * brush.getSize(), r.height(), 3);
        // the stroke lies under the finger in what the canvas shows
        Bitmap shown = shown();
        assertNotEquals(Color.WHITE, shown.getPixel(240, 150));
        assertEquals(Color.WHITE, shown.getPixel(240, 150 + (int) (2 * brush.getSize())));
    }

    @Test
    public void theEraserClearsWhatItCrosses() {
        startOnCanvas();
        pickBrush("brushes_medium");
        drag(180, 150, 300, 150);
        int before = countPainted(layer());
        pickBrush("erasers_hard");
        drag(240, 100, 240, 200);
        Bitmap layer = layer();
        assertTrue(countPainted(layer) < before);
        Rect r = painted(layer);
        assertEquals(0, Color.alpha(layer.getPixel(r.centerX(), r.centerY())));
        assertNotEquals(0, Color.alpha(layer.getPixel(r.left + 2, r.centerY())));
    }
}
