package com.cyvatro.sketchbook.autosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public class AutoSaveTest extends AppHarness {

    private View canvas;

    /** Short strokes down the canvas; every tenth step of a layer is saved. */
    private void strokes(int count) {
        for (int i = 0; i < count; i++) {
            touch(canvas, 40, 100 + 10 * i, 200, 100 + 10 * i, 5);
            idle(app, 50);
        }
    }

    private static int pixel(int index, int x, int y) {
        Bitmap b = Bitmap.createBitmap(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), Bitmap.Config.ARGB_8888);
        LayerNativeInterface.getLayerImage(b, index);
        return b.getPixel(x, y);
    }

    /**
     * The second layer is never saved by a layer action (an empty new layer is not written): its
     * strokes come back only if autosave wrote them while drawing.
     */
    @Test
    public void strokesAutosavedWhileDrawingComeBackAfterACrash() throws Exception {
        startApp();
        CanvasManager.getInstance().newSketch(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), true);
        // a second layer from the layer panel, then strokes on it
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 200);
        tap(app.findViewById(ViewIds.addLayerButton));
        idle(app, 200);
        tap(app.findViewById(ViewIds.LAYERS));
        idle(app, 200);
        canvas = app.findViewById(ViewIds.canvasView);
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
        strokes(11);
        int drawn = pixel(2, 300, 408);
        assertTrue(Color.alpha(drawn) > 0);
        Thread.sleep(500);
        // the activity goes without a clean exit, and the engine's memory with the process
        appController.pause().stop().destroy();
        CanvasManager.getInstance().newSketch(CanvasManager.getInstance().getCanvasWidth(),
                CanvasManager.getInstance().getCanvasHeight(), false);
        assertEquals(1, LayerNativeInterface.getLayerCount());
        assertEquals(0, Color.alpha(pixel(1, 300, 408)));

        SketchBook again = (SketchBook) launch(appLaunchIntent());
        idle(again, 2600);
        Dialog restoring = ShadowDialog.getLatestDialog();
        assertTrue("no recovery offered", restoring instanceof android.app.ProgressDialog);
        idle(again, 2000);
        assertEquals(2, LayerNativeInterface.getLayerCount());
        assertEquals(drawn, pixel(2, 300, 408));
        assertEquals(0, Color.alpha(pixel(1, 300, 408)));
    }
}
