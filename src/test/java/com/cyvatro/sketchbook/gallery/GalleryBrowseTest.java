package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.cyvatro.sketchbook.SketchSlideGallery;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

/** The gallery grid, its tabs and the slide view (on a screen wide enough for its action bar). */
@Config(qualifiers = "w480dp-h800dp")
public class GalleryBrowseTest extends GalleryHarness {

    /** Saves a new sketch of the default size with a stroke on it. */
    void saveNewSketch() {
        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(rowWithText(str(R.string.canvassize_default)));
        idle(app, 1500);
        drawStroke();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        app.getSketchView().getCanvas().clearDirty();
    }

    SketchGallery openGallery() {
        galleryMenu(ViewIds.GALLERY);
        SketchGallery gallery = (SketchGallery) launch(nextStarted(app));
        idle(gallery, 500);
        waitFor("the grid", () -> ((GridView) gallery.findViewById(R.id.gallery_content)).getChildCount() > 0);
        return gallery;
    }

    @Test
    public void gridListsTheSavedSketchesWithThumbnails() {
        startApp();
        saveNewSketch();
        SketchGallery gallery = openGallery();
        screenshot(gallery, "rgallery-grid");
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_content);
        assertEquals(sketches().length, grid.getAdapter().getCount());
        ViewGroup cell = (ViewGroup) grid.getChildAt(0);
        assertNotNull(cell);
        ImageView thumb = (ImageView) cell.getChildAt(0);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
    }

    /** Taps the grid cell of the sketch at the position and starts the slide view it asks for. */
    SketchSlideGallery openSlide(SketchGallery gallery, int position) {
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_content);
        tap(grid.getChildAt(position));
        idle(gallery, 300);
        SketchSlideGallery slide = (SketchSlideGallery) launch(nextStarted(gallery));
        idle(slide, 500);
        return slide;
    }

    static View menuButton(Activity activity, int id) {
        return shadowOf(activity).getOptionsMenu().findItem(id).getActionView();
    }

    @Test
    public void slideViewSwipesStarsAndRotates() {
        startApp();
        saveNewSketch();
        sleep(1100); // file names tell the second
        saveNewSketch();
        SketchGallery gallery = openGallery();
        SketchSlideGallery slide = openSlide(gallery, 0);
        File first = GalleryManager.getInstance().getCurrentItemFile();
        screenshot(slide, "rgallery-slide");

        View slides = findByClass(slide.getWindow().getDecorView(), "SlideGalleryView");
        swipe(slides, 0.9f, 0.1f);
        idle(slide, 800);
        assertEquals(1, GalleryManager.getInstance().getCurrentIndex());
        File second = GalleryManager.getInstance().getCurrentItemFile();
        assertNotEquals(first, second);

        tap(menuButton(slide, R.id.gallery_favorite));
        assertTrue(GalleryManager.getInstance().getCurrentItem().isFavorite());
        tap(menuButton(slide, R.id.gallery_rotateright));
        idle(slide, 300);
        assertEquals(90, GalleryInterface.getRotate(second.getAbsolutePath()));
        tap(menuButton(slide, R.id.gallery_rotateleft));
        tap(menuButton(slide, R.id.gallery_rotateleft));
        idle(slide, 300);
        assertEquals(270, GalleryInterface.getRotate(second.getAbsolutePath()));

        // the star is kept: the Starred tab of a gallery opened again lists that sketch alone
        slide.finish();
        gallery.finish();
        SketchGallery again = openGallery();
        tap(withText(str(R.string.gallery_tab_starred)));
        idle(again, 500);
        GridView grid = (GridView) again.findViewById(R.id.gallery_content);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(second, ((GalleryItem) grid.getAdapter().getItem(0)).getTiffFile());

        // unstar
        slide = openSlide(again, 0);
        tap(menuButton(slide, R.id.gallery_favorite));
        assertFalse(GalleryManager.getInstance().getCurrentItem().isFavorite());
    }

    @Test
    public void deleteAsksThenRemovesTheFile() {
        startApp();
        for (File earlier : sketches())
            earlier.delete(); // the gallery holds this test's sketch alone
        saveNewSketch();
        SketchGallery gallery = openGallery();
        SketchSlideGallery slide = openSlide(gallery, 0);
        File file = GalleryManager.getInstance().getCurrentItemFile();
        tap(menuButton(slide, R.id.gallery_delete));
        idle(slide, 300);
        tap(withText(str(R.string.dialog_btn_NO)));
        idle(slide, 300);
        assertTrue(file.exists());
        tap(menuButton(slide, R.id.gallery_delete));
        idle(slide, 300);
        tap(withText(str(R.string.dialog_btn_yes)));
        idle(slide, 300);
        assertFalse(file.exists());
        // with nothing left to show, rotating only asks for a selection
        tap(menuButton(slide, R.id.gallery_rotateleft));
        tap(menuButton(slide, R.id.gallery_rotateright));
        assertEquals(str(R.string.gallery_selectnotice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensTheSketchWithItsLayersOnTheCanvas() {
        startApp();
        newSketchOf800x600();
        drawStroke();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        int[] saved = com.cyvatro.sketchbook.engine.PaintEngine.flattened().clone();

        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(rowWithText(str(R.string.canvassize_default)));
        idle(app, 1500);

        SketchGallery gallery = openGallery();
        SketchSlideGallery slide = openSlide(gallery, 0);
        tap(menuButton(slide, R.id.gallery_edit));
        idle(slide, 300);
        assertTrue(slide.isFinishing());
        deliverResult(gallery, slide);
        idle(gallery, 300);
        assertTrue(gallery.isFinishing());
        deliverResult(app, gallery);
        waitFor("the sketch on the canvas", () -> canvasSize()[0] == 800);
        idle(app, 500);
        assertArrayEquals(new int[] { 800, 600 }, canvasSize());
        assertArrayEquals(saved, com.cyvatro.sketchbook.engine.PaintEngine.flattened());
    }

    /** Shares the current sketch in the format the share menu offers under the label; returns the shared file. */
    File share(SketchSlideGallery slide, int label) {
        tap(menuButton(slide, R.id.gallery_share));
        idle(slide, 300);
        tap(withText(str(label)));
        waitFor("the share sheet", () -> shadowOf(slide).peekNextStartedActivity() != null);
        Intent send = nextStarted(slide);
        if (Intent.ACTION_CHOOSER.equals(send.getAction()))
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);
        return shared;
    }

    @Test
    public void shareAsPngJpegOrPsd() throws Exception {
        startApp();
        saveNewSketch();
        SketchSlideGallery slide = openSlide(openGallery(), 0);
        File png = share(slide, R.string.slide_share_png);
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(png.getPath(), o);
        assertEquals("image/png", o.outMimeType);
        File jpeg = share(slide, R.string.slide_share_jpeg);
        android.graphics.BitmapFactory.decodeFile(jpeg.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        File psd = share(slide, R.string.slide_share_psd);
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(psd)) {
            in.read(head);
        }
        assertEquals("8BPS", new String(head, "US-ASCII"));
    }

    void newSketchOf800x600() {
        galleryMenu(ViewIds.NEW_SKETCH);
        tapIn(withTag(str(R.string.canvassize_others)));
        tapIn(withTag(str(R.string.canvassize_web)));
        tapIn(withTag("800 x 600"));
        idle(app, 1500);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
