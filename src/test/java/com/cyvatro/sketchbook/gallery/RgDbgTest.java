package com.cyvatro.sketchbook.gallery;

import android.view.View;
import org.junit.Test;
import com.cyvatro.sketchbook.ids.ViewIds;

public class RgDbgTest extends GalleryHarness {
    @Test
    public void dbg() {
        startApp();
        View c1 = (View) app.getSketchView().getCanvas();
        View c2 = app.findViewById(ViewIds.canvasView);
        int[] at = new int[2];
        c1.getLocationInWindow(at);
        System.out.println("DBG c1=" + c1 + " c2=" + c2 + " at=" + at[0] + "," + at[1] + " " + c1.getWidth() + "x" + c1.getHeight()
            + " tool=" + com.cyvatro.sketchbook.action.ToolManager.getInstance());
        System.out.println("DBG touchDisabled=" + org.robolectric.util.ReflectionHelpers.getField(c1, "touchDisabled"));
        android.view.ViewGroup p = (android.view.ViewGroup) c1.getParent();
        for (int i = 0; i < p.getChildCount(); i++) System.out.println("DBG child " + p.getChildAt(i));
        int[] before = com.cyvatro.sketchbook.engine.PaintEngine.flattened().clone();
        drawStroke();
        int[] after = com.cyvatro.sketchbook.engine.PaintEngine.flattened();
        int diff = 0;
        for (int i = 0; i < Math.min(before.length, after.length); i++) if (before[i] != after[i]) diff++;
        System.out.println("DBG diff=" + diff + " dirty=" + app.getSketchView().getCanvas().isDirty());
    }
}
