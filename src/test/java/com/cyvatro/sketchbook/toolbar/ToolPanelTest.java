package com.cyvatro.sketchbook.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.guide.GuideLineManager;
import com.cyvatro.sketchbook.universal.canvas.tools.CanvasTransformTool;

import com.cyvatro.sketchbook.ids.ViewIds;

public class ToolPanelTest extends WidgetHarness {

    private void pick(int buttonId) {
        if (findOnScreen("ToolPanelScrollView") == null) {
            // The app takes a reopen within 150 ms (System.currentTimeMillis, which idle() does not
            // advance) of the panel's dismiss as a toggle and swallows it; a user's next tap comes later.
            sleepRealTime(200);
            tapToolbar(ViewIds.BRUSH_MODE);
        }
        View button = topWindow().findViewById(buttonId);
        tap(button);
        idle(app, 300);
        tapCanvas(); // closes the panel and the other controls
    }

    private static void sleepRealTime(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Bounds of the pixels painted in after but not in before. */
    private static Rect added(Bitmap before, Bitmap after) {
        Rect r = new Rect();
        for (int y = 0; y < after.getHeight(); y++)
            for (int x = 0; x < after.getWidth(); x++)
                if (Color.alpha(after.getPixel(x, y)) != 0 && Color.alpha(before.getPixel(x, y)) == 0)
                    r.union(x, y, x + 1, y + 1);
        return r;
    }

    @Test
    public void toolsPanelPicksSymmetryShapesGuidesFillTransformAndTheStripTurnsThemOff() {
        startOnCanvas();
        ViewGroup strip = app.getSketchView().getActiveToolWidget();
        int w = layer().getWidth();

        // vertical symmetry: a stroke on the left is mirrored on the right; the strip shows it
        pick(ViewIds.vertSymmetryButton);
        assertEquals(View.VISIBLE, strip.getVisibility());
        Bitmap before = layer();
        drag(40, 200, 80, 200);
        Rect mirrored = added(before, layer());
        assertTrue(mirrored.left < w / 2 && mirrored.right > w / 2);
        assertEquals(w - mirrored.right, mirrored.left, 2);
        // its button in the strip turns it off: the next stroke stays on one side
        tap(findByClass(strip, "CommandImageButton"));
        idle(app, 300);
        assertEquals(View.INVISIBLE, strip.getVisibility());
        before = layer();
        drag(40, 260, 80, 260);
        Rect single = added(before, layer());
        assertTrue(single.right < w / 2);

        // line shape: a V-shaped drag draws the straight line from its start to its end
        pick(ViewIds.lineStyleButton);
        before = layer();
        path(130, 320, 150, 360, 170, 380, 190, 360, 210, 320);
        Rect line = added(before, layer());
        assertTrue(line.width() > 80);
        assertTrue(line.height() < 20);
        // the toolbar's Tools item shows the line shape
        android.widget.ImageView toolsIcon = (android.widget.ImageView) findByClass(app.findViewById(ViewIds.BRUSH_MODE), "SBImageView");
        assertEquals(ShapeModeBar.getShapeResource(1, 1),
                org.robolectric.Shadows.shadowOf(toolsIcon.getDrawable()).getCreatedFromResId());

        // guides: the ruler, then the ellipse, becomes the active guide
        GuideLineManager guides = GuideLineManager.getInstance();
        pick(ViewIds.rulerGuideButton);
        assertTrue(guides.isActive());
        assertEquals(4, guides.getActiveId());
        assertNotNull(findByClass(app.getSketchView(), "LinearGuide"));
        pick(ViewIds.ellipseGuideButton);
        assertEquals(5, guides.getActiveId());
        pick(ViewIds.freeStyleButton);
        assertFalse(guides.isActive());

        // flood fill: shown in the strip; a tap fills the empty area around the strokes
        pick(ViewIds.floodFillButton);
        assertEquals(View.VISIBLE, strip.getVisibility());
        drag(200, 300, 200, 300);
        assertTrue(countPainted(layer()) > w * layer().getHeight() * 9 / 10);

        // layer transform
        pick(ViewIds.transformButton);
        assertTrue(ToolManager.getInstance().getCurrentTool() instanceof CanvasTransformTool);
    }
}
