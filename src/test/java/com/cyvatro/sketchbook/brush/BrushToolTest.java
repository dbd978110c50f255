package com.cyvatro.sketchbook.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class BrushToolTest extends CanvasHarness {

    /** Checks what a stroke changed on the layer against the current brush. */
    private static void assertStroke(Bitmap before, Bitmap layer) {
        Brush brush = BrushManager.getInstance().getCurrentBrush();
        Rect r = changed(before, layer);
        assertFalse(brush.getName() + " drew nothing", r.isEmpty());
        int mid = layer.getPixel(r.centerX(), r.centerY());
        int colour = ColorPalette.getInstance().getCurrentColor();
        assertEquals(Integer.toHexString(colour & 0xFFFFFF), Integer.toHexString(mid & 0xFFFFFF));
        assertEquals(brush.getName(), brush.getOpacity() * 255, Color.alpha(mid), 3);
        assertEquals(brush.getName(), 2 * brush.getSize(), r.height(), 3);
    }

    @Test
    public void freehandStrokesHaveTheCurrentBrushSizeOpacityAndColour() {
        startOnCanvas();
        pickBrush("pencils_hard");
        Bitmap before = layer();
        drag(180, 130, 300, 130);
        Bitmap shown = shown();
        assertNotEquals("the stroke shows under the finger", Color.WHITE, shown.getPixel(240, 130));
        assertEquals(Color.WHITE, shown.getPixel(240, 170));
        assertStroke(before, layer());

        pickBrush("markers_large");
        before = layer();
        drag(180, 300, 300, 300);
        assertStroke(before, layer());
    }

    @Test
    public void theEraserClearsWhatItCrosses() {
        startOnCanvas();
        pickBrush("brushes_medium");
        Bitmap empty = layer();
        drag(180, 150, 300, 150);
        pickBrush("erasers_hard");
        Rect stroke = changed(empty, layer());
        assertFalse(stroke.isEmpty());
        Bitmap before = layer();
        drag(240, 100, 240, 200);
        Bitmap layer = layer();
        Rect erased = changed(before, layer);
        assertEquals(0, Color.alpha(layer.getPixel(stroke.centerX(), stroke.centerY())));
        assertTrue(erased.left > stroke.left && erased.right < stroke.right);
        assertNotEquals(0, Color.alpha(layer.getPixel(stroke.right - 12, stroke.centerY())));
        assertNotEquals(0, Color.alpha(layer.getPixel(stroke.left + 12, stroke.centerY())));
    }
}
