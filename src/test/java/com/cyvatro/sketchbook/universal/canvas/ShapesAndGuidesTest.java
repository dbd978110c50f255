package com.cyvatro.sketchbook.universal.canvas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class ShapesAndGuidesTest extends CanvasHarness {

    @Test
    public void lineRectangleAndOvalFollowTheShapeBar() {
        startOnCanvas();
        pickBrush("pencils_hard");
        toolPanelButton(ViewIds.lineStyleButton);
        path(140, 80, 200, 40, 260, 80); // a bend up, then down: a line joins the ends
        Bitmap s = shown();
        assertTrue(inkAt(s, 200, 80));
        assertFalse(inkAt(s, 200, 45));

        toolPanelButton(ViewIds.rectangleStyleButton);
        path(150, 120, 250, 200);
        s = shown();
        assertTrue(inkAt(s, 150, 160) && inkAt(s, 250, 160) && inkAt(s, 200, 120) && inkAt(s, 200, 200));
        assertFalse(inkAt(s, 200, 160));

        toolPanelButton(ViewIds.ovalStyleButton);
        path(150, 220, 250, 300);
        s = shown();
        assertTrue(inkAt(s, 150, 260) && inkAt(s, 250, 260) && inkAt(s, 200, 220) && inkAt(s, 200, 300));
        assertFalse(inkAt(s, 153, 223));
        assertFalse(inkAt(s, 200, 260));
        save(s, "shapes-shown");
    }

    /** Whether the current layer has ink under a point of the canvas view. */
    private boolean layerInkAt(int x, int y) {
        int[] lx = {x}, ly = {y};
        ToolInterface.invXformCoords(lx, ly);
        return Color.alpha(layer().getPixel(lx[0], ly[0])) != 0;
    }

    @Test
    public void strokesSnapToTheRulerAndTheEllipse() {
        startOnCanvas();
        pickBrush("pencils_hard");
        toolPanelButton(ViewIds.rulerGuideButton); // the ruler runs on x + y = 395
        path(190, 230, 230, 190); // 18 px beside it
        assertTrue("the stroke is not on the ruler", layerInkAt(185, 210));
        assertFalse(layerInkAt(210, 210));

        toolPanelButton(ViewIds.ellipseGuideButton); // a circle of radius 80 about (160, 235)
        path(160, 140, 227, 168, 255, 235); // 15 px outside it
        assertTrue("the stroke is not on the ellipse", layerInkAt(217, 178));
        assertFalse(layerInkAt(227, 168));
    }
}
