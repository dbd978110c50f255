package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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
        View row = rowWithText(str(R.string.canvassize_default));
        int[] shown = rowSize(row);
        tapIn(row);
        idle(app, 1500);
        assertArrayEquals(shown, canvasSize());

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

    /** Opens the size dialog of a new sketch (the canvas is clean) and taps the rows with these tags. */
    private void newSketch(String... rows) {
        galleryMenu(ViewIds.NEW_SKETCH);
        for (String row : rows)
            tapIn(withTag(row));
        idle(app, 1500);
    }

    @Test
    public void sizeDialogPresetsGiveThatCanvas() {
        startApp();
        String others = str(R.string.canvassize_others);
        newSketch(others, str(R.string.canvassize_web), "800 x 600");
        assertArrayEquals(new int[] { 800, 600 }, canvasSize());
        assertEquals(800, com.cyvatro.sketchbook.helpinfo.PreferenceStore.getInstance().getInt("last_canvas_width", app));

        // default (not kept as the last size): the canvas has the size its row shows
        galleryMenu(ViewIds.NEW_SKETCH);
        View row = rowWithText(str(R.string.canvassize_default));
        int[] shown = rowSize(row);
        tapIn(row);
        idle(app, 1500);
        assertArrayEquals(shown, canvasSize());

        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(rowWithText(str(R.string.canvassize_last)));
        idle(app, 1500);
        assertArrayEquals(new int[] { 800, 600 }, canvasSize());

        // mobile sizes turn with the screen (portrait here), video sizes do not
        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(withTag(others));
        tapIn(withTag(str(R.string.canvassize_mobile)));
        tapIn(withTag("400 x 800"));
        idle(app, 1500);
        assertArrayEquals(new int[] { 400, 800 }, canvasSize());
        newSketch(others, str(R.string.canvassize_video), "1280 x 720(HD 720P)");
        assertArrayEquals(new int[] { 1280, 720 }, canvasSize());

        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(withTag(others));
        row = rowWithText(str(R.string.canvassize_screen));
        shown = rowSize(row);
        tapIn(row);
        idle(app, 1500);
        assertArrayEquals(shown, canvasSize());
    }

    @Test
    public void customSizeKeepsProportions() {
        startApp();
        String others = str(R.string.canvassize_others);
        newSketch(others, str(R.string.canvassize_custom));
        CustomSizePanel panel = (CustomSizePanel) findByClass(findInWindows(ViewIds.widthInputId).getRootView(), "CustomSizePanel");
        if (panel.proportionCheckBox.isChecked())
            tapIn(findInWindows(ViewIds.proportionRowId));
        panel.widthInput.setText("1000");
        panel.heightInput.setText("500");
        tapIn(findInWindows(ViewIds.checkContainerId));
        idle(app, 1500);
        assertArrayEquals(new int[] { 1000, 500 }, canvasSize());

        newSketch(others, str(R.string.canvassize_custom));
        panel = (CustomSizePanel) findByClass(findInWindows(ViewIds.widthInputId).getRootView(), "CustomSizePanel");
        assertEquals("1000", panel.widthInput.getText().toString());
        if (!panel.proportionCheckBox.isChecked())
            tapIn(findInWindows(ViewIds.proportionRowId));
        panel.widthInput.setText("1200");
        assertEquals("600", panel.heightInput.getText().toString());
        tapIn(findInWindows(ViewIds.checkContainerId));
        idle(app, 1500);
        assertArrayEquals(new int[] { 1200, 600 }, canvasSize());
    }
}
