package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.huahua.dd.c.R;

/** Import of an image as a new sketch, and export of a sketch. */
public class GalleryImportTest extends GalleryHarness {

    /** An image the user has on the device. */
    static File imageFile(String name, int w, int h, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    @Test
    public void anImageFromTheSystemPickerOpensAsANewSketch() throws Exception {
        startApp();
        File image = imageFile("picked.png", 300, 200, Bitmap.CompressFormat.PNG);
        int before = sketches().length;
        galleryMenu(ViewIds.GALLERY);
        SketchGallery gallery = (SketchGallery) launch(nextStarted(app));
        idle(gallery, 500);
        gallery.openOptionsMenu(); // the overflow of the action bar
        idle(gallery, 300);
        tap(withText(str(R.string.gallery_create_from_image)));
        idle(gallery, 300);
        Intent chooser = nextStarted(gallery);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(gallery).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle(gallery, 300);
        assertTrue(gallery.isFinishing());
        deliverResult(app, gallery);
        waitFor("the image on the canvas", () -> canvasSize()[0] == 300);
        waitFor("the new sketch file", () -> sketches().length == before + 1);
        assertArrayEquals(new int[] { 300, 200 }, canvasSize());
        assertEquals(Color.RED, com.cyvatro.sketchbook.engine.PaintEngine.flattened()[0]);
    }

    /** Opens the gallery from the canvas and picks an overflow item of its action bar. */
    SketchGallery galleryOverflow(int title) {
        galleryMenu(ViewIds.GALLERY);
        SketchGallery gallery = (SketchGallery) launch(nextStarted(app));
        idle(gallery, 500);
        gallery.openOptionsMenu();
        idle(gallery, 300);
        tap(withText(str(title)));
        idle(gallery, 500);
        return gallery;
    }

    /** The system picker hands the file back; the gallery returns it to the canvas. */
    void pickInSystemPicker(File file) {
        SketchGallery gallery = galleryOverflow(R.string.gallery_create_from_image);
        shadowOf(gallery).receiveResult(nextStarted(gallery), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        idle(gallery, 300);
        deliverResult(app, gallery);
    }

    @Test
    public void aJpegPickedInTheImportBrowserOpensAsANewSketch() throws Exception {
        startApp();
        // in the folder the browser opens at (the storage root the app read at its first start)
        File image = imageFile("browsed.jpg", 240, 160, Bitmap.CompressFormat.JPEG);
        assertTrue(image.renameTo(new File(com.cyvatro.sketchbook.helpers.StorageUtility.getExternalRoot(), image.getName())));
        int before = sketches().length;
        SketchGallery gallery = galleryOverflow(R.string.gallery_import_title);
        tap(withText("browsed.jpg"));
        idle(gallery, 300);
        assertTrue(gallery.isFinishing());
        deliverResult(app, gallery);
        waitFor("the new sketch file", () -> sketches().length == before + 1);
        waitFor("the image on the canvas", () -> canvasSize()[0] == 240);
        assertArrayEquals(new int[] { 240, 160 }, canvasSize());
        int pixel = com.cyvatro.sketchbook.engine.PaintEngine.flattened()[0];
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 16);
    }

    @Test
    public void aLargeImageIsScaledAndATiffWithTooManyLayersIsMergedDownWithAWarning() throws Exception {
        startApp();
        pickInSystemPicker(imageFile("large.png", 4000, 3000, Bitmap.CompressFormat.PNG));
        waitFor("the scaled image on the canvas", () -> canvasSize()[0] == 2560);
        assertArrayEquals(new int[] { 2560, 1920 }, canvasSize());
        int max = com.cyvatro.sketchbook.layereditor.LayerEditor.computeMaxLayerCount(2560, 1920);
        // a sketch with one layer more than this size holds, made through the engine and saved
        while (LayerNativeInterface.getLayerCount() <= max)
            LayerNativeInterface.AddEmptyLayer();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        File layered = GalleryManager.getInstance().getCurrentFile();
        pickInSystemPicker(layered);
        String warning = str(R.string.dialog_psd_msg_morelayers).replace("psd", "tiff");
        String prefix = warning.substring(0, warning.indexOf('['));
        waitFor("the too-many-layers warning", () -> message(prefix) != null);
        assertEquals(warning.replaceFirst("\\[.*?\\]", String.valueOf(max)), message(prefix));
        waitFor("the merged layers", () -> LayerNativeInterface.getLayerCount() == max);
        assertArrayEquals(new int[] { 2560, 1920 }, canvasSize());
    }

    /** The shown text that begins with the prefix, or null. */
    static String shownTextStartingWith(android.view.View v, String prefix) {
        if (!v.isShown())
            return null;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(prefix))
            return ((android.widget.TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String found = shownTextStartingWith(((android.view.ViewGroup) v).getChildAt(i), prefix);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String message(String prefix) {
        for (android.view.View root : windowRoots()) {
            String found = shownTextStartingWith(root, prefix);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void exportAsPsdIntoTheBrowsedFolderTellsWhereItWent() throws Exception {
        startApp();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        galleryMenu(ViewIds.GALLERY);
        SketchGallery gallery = (SketchGallery) launch(nextStarted(app));
        idle(gallery, 500);
        gallery.openOptionsMenu();
        idle(gallery, 300);
        tap(withText(str(R.string.gallery_export_title)));
        idle(gallery, 500);
        tap(findInWindows(R.id.BrowserToolbarButtonLeft));
        idle(gallery, 300);
        tap(withText(str(R.string.export_format_psd)));
        idle(gallery, 300);
        tap(findInWindows(R.id.BrowserToolbarButtonRight));
        String prefix = str(R.string.msg_export_prefix);
        waitFor("the export message", () -> message(prefix) != null);
        File exported = new File(message(prefix).substring(prefix.length()).trim());
        assertTrue(exported.getName().endsWith(".psd"));
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(exported)) {
            in.read(head);
        }
        assertEquals("8BPS", new String(head, "US-ASCII"));
    }
}
