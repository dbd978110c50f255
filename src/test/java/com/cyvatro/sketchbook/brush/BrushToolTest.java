package com.cyvatro.sketchbook.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;

import org.junit.Test;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class BrushToolTest extends CanvasHarness {

    /** Checks the stroke in the band of canvas rows [top, bottom) against the current brush. */
    private static void assertStroke(Bitmap layer, int top, int bottom) {
        Brush brush = BrushManager.getInstance().getCurrentBrush();
        save(layer, "brush-check-" + brush.getName());
        Rect r = painted(Bitmap.createBitmap(layer, 0, top, layer.getWidth(), bottom - top));
        assertFalse(brush.getName() + " drew nothing", r.isEmpty());
        int mid = layer.getPixel(r.centerX(), top + r.centerY());
        int colour = ColorPalette.getInstance().getCurrentColor();
        assertEquals(Integer.toHexString(colour & 0xFFFFFF), Integer.toHexString(mid & 0xFFFFFF));
        assertEquals(brush.getName(), brush.getOpacity() * 255, Color.alpha(mid), 3);
        assertEquals(brush.getName(), 2 * brush.getSize(), r.height(), 3);
    }

    @Test
    public void freehandStrokesHaveTheCurrentBrushSizeOpacityAndColour() {
        startOnCanvas();
        pickBrush("pencils_hard");
        drag(180, 130, 300, 130);
        Bitmap shown = shown();
        assertNotEquals("the stroke shows under the finger", Color.WHITE, shown.getPixel(240, 130));
        assertEquals(Color.WHITE, shown.getPixel(240, 170));
        assertStroke(layer(), 0, 300);

        pickBrush("markers_large");
        drag(180, 300, 300, 300);
        assertStroke(layer(), 300, LayerNativeInterface.getCanvasHeight());
        save(layer(), "brush-strokes-layer");
    }

    @Test
    public void theEraserClearsWhatItCrosses() {
        startOnCanvas();
        pickBrush("brushes_medium");
        drag(180, 150, 300, 150);
        // a second stroke: a tap on a marking menu brush undoes the last stroke before it runs
        drag(180, 300, 300, 300);
        pickBrush("erasers_hard");
        Rect stroke = painted(layer());
        assertFalse(stroke.isEmpty());
        drag(240, 100, 240, 200);
        Bitmap layer = layer();
        Rect left = painted(Bitmap.createBitmap(layer, 0, 0, stroke.centerX(), layer.getHeight()));
        assertEquals(0, Color.alpha(layer.getPixel(stroke.centerX(), stroke.centerY())));
        assertEquals(stroke.left, left.left);
        assertTrue(left.right < stroke.centerX() - BrushManager.getInstance().getCurrentBrush().getSize() / 2);
        assertNotEquals(0, Color.alpha(layer.getPixel(stroke.right - 12, stroke.centerY())));
    }
}
