package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

/** The gallery menu on the canvas and the canvas size dialog. */
public class GalleryMenuTest extends GalleryHarness {

    /** The sketch files that were not there before. */
    private static List<File> added(File[] before) {
        List<File> now = new ArrayList<File>(Arrays.asList(sketches()));
        now.removeAll(Arrays.asList(before));
        return now;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void saveMakesANewFileThenOverwritesIt() {
        startApp();
        File[] before = sketches();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        List<File> first = added(before);
        assertEquals(1, first.size());
        assertTrue(new File(StorageUtility.getThumbnailDir(), GalleryItem.getThumbnailName(first.get(0))).exists());
        drawStroke();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        assertEquals(first, added(before));
    }

    @Test
    public void saveCopyAddsAFile() {
        startApp();
        File[] before = sketches();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        sleep(1100); // file names tell the second: the user saves the copy a moment later
        tap(app.getSketchView().getToolBar().findItem("ShowGallery"));
        idle(app, 300);
        tapIn(withText(str(R.string.sketch_save_copy)));
        waitForSaved();
        assertEquals(2, added(before).size());
    }

    @Test
    public void newSketchOnADirtyCanvasAsksSaveOrDiscard() {
        startApp();
        File[] before = sketches();
        drawStroke();
        assertTrue(app.getSketchView().getCanvas().isDirty());
        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(withText(str(R.string.sketch_save)));
        waitFor("the size dialog after the save", () -> shownWithTag(str(R.string.canvassize_others)) != null);
        assertEquals(1, added(before).size());
        tapIn(withTag("800 x 600"));
        idle(app, 1500);
        assertArrayEquals(new int[] { 800, 600 }, canvasSize());

        drawStroke();
        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(withText(str(R.string.sketch_discard)));
        withTag(str(R.string.canvassize_others));
        assertEquals(1, added(before).size());
    }

    @Test
    public void goToGalleryAsksToSaveADirtyCanvas() {
        startApp();
        galleryMenu(ViewIds.GALLERY);
        assertEquals(SketchGallery.class.getName(), nextStarted(app).getComponent().getClassName());

        File[] before = sketches();
        drawStroke();
        galleryMenu(ViewIds.GALLERY);
        tapIn(withText(str(R.string.sketch_save)));
        waitFor("the gallery after the save", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1, added(before).size());
        assertEquals(SketchGallery.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void sizeDialogPresets() {
        startApp();
        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(withTag(str(R.string.canvassize_others)));
        tapIn(withTag(str(R.string.canvassize_web)));
        tapIn(withTag("800 x 600"));
        idle(app, 1500);
        assertArrayEquals(new int[] { 800, 600 }, canvasSize());
    }
}
