package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.universal.CanvasHarness;
import com.huahua.dd.c.R;

/** Back on the canvas: the exit dialog and its three choices, or undo with the "back = undo" preference. */
public class BackTest extends CanvasHarness {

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
        pick(dialog, R.string.application_cancel);
        assertFalse(dialog.isShowing());
        assertFalse(app.isFinishing());
    }

    @Test
    public void exitFinishesTheAppAndAStartAgainInTheSameProcessWorks() {
        startApp();
        pick(backToExitDialog(), R.string.application_exit);
        assertTrue(app.isFinishing());
        appController.pause().stop().destroy();

        // The process lives on, with the app's singletons: the next start must work as the first.
        app = (SketchBook) launch(appLaunchIntent());
        idle(app, 2500);
        MainMenuTest.pickMenuItem(app, R.string.btn_pref);
        assertEquals(com.cyvatro.sketchbook.helpinfo.PreferencesSetting.class.getName(),
                nextStarted(app).getComponent().getClassName());
        canvas = app.findViewById(com.cyvatro.sketchbook.ids.ViewIds.canvasView);
        touch(canvas, 160, 300, 160, 300, 0);
        idle(app, 400);
        drag(100, 200, 250, 200);
        assertTrue("the stroke is not on the layer", countPainted(layer()) > 0);
    }

    @Test
    public void saveAndExitSavesTheSketchToTheGalleryThenFinishes() {
        startApp();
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
        startOnCanvas();
        PreferenceStore.getInstance().putBoolean("backundo", true, app);
        drag(100, 200, 250, 200);
        assertTrue("the stroke is not on the layer", countPainted(layer()) > 0);
        TourTest.pressBack(app);
        idle(app, 200);
        assertEquals(0, countPainted(layer()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
