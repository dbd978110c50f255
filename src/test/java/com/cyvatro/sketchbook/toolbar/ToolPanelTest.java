package com.cyvatro.sketchbook.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import com.cyvatro.sketchbook.ids.ViewIds;

public class ToolPanelTest extends WidgetHarness {

    private void pick(int buttonId) {
        if (findOnScreen("ToolPanelScrollView") == null)
            tapToolbar(ViewIds.BRUSH_MODE);
        View button = topWindow().findViewById(buttonId);
        tap(button);
        idle(app, 300);
    }

    /** A finger drag on the canvas through window points (x0, y0, x1, y1, ...). */
    private void path(float... p) {
        View root = canvas.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        int n = p.length / 2;
        for (int i = 0; i < n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, action, p[2 * i], p[2 * i + 1], 0));
        }
        idle(app, 200);
    }

    private static String a(Bitmap b, int x, int y) {
        return Integer.toHexString(b.getPixel(x, y));
    }

    @Test
    public void explore() {
        startOnCanvas();
        System.out.println("layer " + layer().getWidth() + "x" + layer().getHeight() + " canvas " + canvas.getWidth() + "x" + canvas.getHeight());
        pick(ViewIds.vertSymmetryButton);
        ViewGroup strip = app.getSketchView().getActiveToolWidget();
        System.out.println("strip vis " + strip.getVisibility());
        closeMenu();
        drag(40, 150, 100, 150);
        Bitmap l = layer();
        System.out.println("px " + a(l, 70, 150) + " xm " + a(l, 320 - 70, 150) + " ym " + a(l, 70, l.getHeight() - 150));
        save(l, "tp-1");
        tap(findByClass(strip, "CommandImageButton"));
        idle(app, 300);
        System.out.println("strip vis " + strip.getVisibility());
        drag(40, 200, 100, 200);
        l = layer();
        System.out.println("px " + a(l, 70, 200) + " xm " + a(l, 320 - 70, 200) + " ym " + a(l, 70, l.getHeight() - 200));
        pick(ViewIds.lineStyleButton);
        closeMenu();
        path(40, 300, 60, 310, 100, 350, 140, 310, 160, 300);
        l = layer();
        System.out.println("line mid " + a(l, 100, 300) + " corner " + a(l, 100, 350));
        dump(strip, "");
        save(l, "tp-2");
        pick(ViewIds.rulerGuideButton);
        System.out.println("guide " + com.cyvatro.sketchbook.guide.GuideLineManager.getInstance().isActive() + " " + com.cyvatro.sketchbook.guide.GuideLineManager.getInstance().getActiveId());
        screenshot(app, "tp-3");
        pick(ViewIds.floodFillButton);
        closeMenu();
        dump(strip, "");
        drag(250, 400, 250, 400);
        System.out.println("fill " + a(layer(), 300, 20));
        pick(ViewIds.transformButton);
        System.out.println("tool " + com.cyvatro.sketchbook.action.ToolManager.getInstance().getCurrentTool());
        screenshot(app, "tp-4");
    }
}
