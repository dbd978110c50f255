package com.cyvatro.sketchbook.universal.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;

import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;
import com.cyvatro.sketchbook.universal.CanvasHarness;

public class ViewGestureTest extends CanvasHarness {

    private static Rect paper(Bitmap shown) {
        Rect r = new Rect();
        for (int y = 0; y < shown.getHeight(); y++)
            for (int x = 0; x < shown.getWidth(); x++)
                if (shown.getPixel(x, y) != 0xFF808080)
                    r.union(x, y, x + 1, y + 1);
        return r;
    }

    @Test
    public void twoFingersPanAndZoomAndFitToViewRestores() {
        startOnCanvas();
        // the paper fills the whole view at fit and when zoomed in, so the stroke's ink shows the view
        Bitmap blank = shown();
        drag(180, 150, 260, 150);
        Rect fitted = changed(blank, shown());
        int inkBefore = countPainted(layer());
        float zoom = ToolInterface.getZoomFactor();
        // spread the fingers to twice their distance about the same middle
        twoFingers(new float[] {200, 200}, new float[] {240, 200}, new float[] {180, 200}, new float[] {260, 200}, 10);
        Rect zoomed = changed(blank, shown());
        assertTrue(ToolInterface.getZoomFactor() > zoom * 1.5f);
        assertTrue(zoomed.width() > fitted.width() * 1.5f && zoomed.left < fitted.left);
        assertEquals("the gesture drew", inkBefore, countPainted(layer()));

        // both fingers move right by 50: the picture follows
        float before = ToolInterface.getZoomFactor();
        int left = changed(blank, shown()).left;
        twoFingers(new float[] {100, 250}, new float[] {160, 250}, new float[] {150, 250}, new float[] {210, 250}, 10);
        assertEquals(before, ToolInterface.getZoomFactor(), 0.05f);
        assertEquals(left + 50, changed(blank, shown()).left, 3);

        openMenu();
        tap(menuButton("FitToView"));
        idle(app, 300);
        assertEquals(zoom, ToolInterface.getZoomFactor(), 0.001f);
        assertEquals(fitted, changed(blank, shown()));
    }

    @Test
    public void twoFingersTurnTheView() {
        startOnCanvas();
        drag(180, 150, 300, 150);
        assertTrue(inkAt(shown(), 240, 150));
        // the fingers turn a quarter about (240, 150): the stroke stands upright there
        twoFingers(new float[] {200, 150}, new float[] {280, 150}, new float[] {240, 110}, new float[] {240, 190}, 12);
        Bitmap s = shown();
        save(s, "view-turned");
        assertTrue(inkAt(s, 240, 110) && inkAt(s, 240, 190));
        assertFalse(inkAt(s, 200, 150) || inkAt(s, 280, 150));
    }

    @Test
    public void xSymmetryMirrorsTheStrokeAndTogglesOff() {
        startOnCanvas();
        toolPanelButton(ViewIds.vertSymmetryButton);
        Rect paper = paper(shown());
        // below the active-tool strip, which now shows the symmetry button at the top
        drag(paper.left + 10, 150, paper.left + 40, 150);
        Bitmap s = shown();
        assertTrue(inkAt(s, paper.left + 25, 150));
        assertTrue("not mirrored", inkAt(s, paper.right - 25, 150));

        toolPanelButton(ViewIds.vertSymmetryButton);
        drag(paper.left + 10, 200, paper.left + 40, 200);
        s = shown();
        assertTrue(inkAt(s, paper.left + 25, 200));
        assertFalse("still mirrored after toggling off", inkAt(s, paper.right - 25, 200));
    }

    @Test
    public void ySymmetryMirrorsTopToBottom() {
        startOnCanvas();
        toolPanelButton(ViewIds.horiSymmetryButton);
        Rect paper = paper(shown());
        drag(200, paper.top + 20, 260, paper.top + 20);
        Bitmap s = shown();
        assertTrue(inkAt(s, 230, paper.top + 20));
        assertTrue("not mirrored", inkAt(s, 230, paper.bottom - 21));
    }
}
