package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.huahua.dd.c.R;

/** Back on the canvas: the exit dialog and its three choices, or undo with the "back = undo" preference. */
public class BackTest extends AppHarness {

    /** Presses Back on the canvas and returns the dialog that shows, with its three rows. */
    private Dialog backToExitDialog() {
        TourTest.pressBack(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog after Back", dialog instanceof ExitDialog && dialog.isShowing());
        for (int label : new int[] { R.string.application_exit, R.string.application_save_exit,
                R.string.application_cancel })
            assertNotNull(dialog.getWindow().getDecorView().findViewWithTag(app.getString(label)));
        return dialog;
    }

    private void pick(Dialog dialog, int label) {
        tap(dialog.getWindow().getDecorView().findViewWithTag(app.getString(label)));
        idle(app, 100);
    }

    @Test
    public void cancelClosesTheExitDialogAndTheAppStays() {
        startApp();
        Dialog dialog = backToExitDialog();
        screenshot(app, "rapp-exit-dialog");
        pick(dialog, R.string.application_cancel);
        assertFalse(dialog.isShowing());
        assertFalse(app.isFinishing());
    }

    @Test
    public void exitFinishesTheApp() {
        startApp();
        pick(backToExitDialog(), R.string.application_exit);
        assertTrue(app.isFinishing());
    }

    @Test
    public void saveAndExitSavesTheSketchToTheGalleryThenFinishes() {
        startApp();
        drawStroke();
        pick(backToExitDialog(), R.string.application_save_exit);
        for (int i = 0; i < 300 && !app.isFinishing(); i++) {
            idle(app, 16);
            sleep(10);
        }
        assertTrue(app.isFinishing());
        File saved = GalleryManager.getInstance().getCurrentFile();
        assertTrue("no sketch saved: " + saved, saved != null && saved.exists());
    }

    @Test
    public void withTheBackUndoPreferenceBackUndoesTheLastStroke() {
        startApp();
        PreferenceStore.getInstance().putBoolean("backundo", true, app);
        int blank = shownPixel();
        drawStroke();
        assertNotEquals("the stroke is not on the canvas", blank, shownPixel());
        TourTest.pressBack(app);
        idle(app, 200);
        assertEquals(blank, shownPixel());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    /** The engine's display pixel under the middle of the window. */
    private int shownPixel() {
        Bitmap shown = Bitmap.createBitmap(CanvasManager.getDisplayWidth(), CanvasManager.getDisplayHeight(),
                Bitmap.Config.ARGB_8888);
        CanvasManager.drawDisplayAt(new Canvas(shown), 0, 0, null);
        return shown.getPixel(centreX(), centreY());
    }

    private int centreX() {
        return app.getWindow().getDecorView().getWidth() / 2;
    }

    private int centreY() {
        return app.getWindow().getDecorView().getHeight() / 2;
    }

    /** A horizontal stroke across the middle of the canvas. */
    private void drawStroke() {
        View canvas = app.findViewById(com.cyvatro.sketchbook.ids.ViewIds.canvasView);
        touch(canvas, centreX() - 150, centreY(), centreX() + 150, centreY(), 20);
        idle(app, 300);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
