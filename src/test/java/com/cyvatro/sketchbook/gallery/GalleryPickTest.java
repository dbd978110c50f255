package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.TourTest;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

/** Other apps pick an image from the gallery with GET_CONTENT image/*. */
public class GalleryPickTest extends GalleryHarness {

    private SketchGallery pickWith(String extra) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (extra != null)
            pick.putExtra(extra, true);
        SketchGallery gallery = (SketchGallery) launch(pick);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_content);
        waitFor("the grid", () -> grid.getChildCount() > 0);
        idle(gallery, 500);
        tap(grid.getChildAt(0));
        idle(gallery, 300);
        return gallery;
    }

    @Test
    public void anotherAppGetsTheSketchBack() throws Exception {
        startApp();
        drawStroke();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        File sketch = sketches()[0];

        SketchGallery gallery = pickWith(null);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // the caller opens the URI it got: a PNG of the sketch's size and pixels
        Bitmap picked;
        try (InputStream in = gallery.getContentResolver().openInputStream(shadowOf(gallery).getResultIntent().getData())) {
            picked = BitmapFactory.decodeStream(in);
        }
        assertNotNull(picked);
        assertArrayEquals(canvasSize(), new int[] { picked.getWidth(), picked.getHeight() });
        File png = new File(StorageUtility.getExportDir(), sketch.getName().replace(".tiff", ".png"));
        assertTrue(picked.sameAs(BitmapFactory.decodeFile(png.getPath())));

        // Back without a pick: the caller gets RESULT_CANCELED
        gallery = (SketchGallery) launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
        TourTest.pressBack(gallery);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());

        // album art: the sketch goes to the crop first
        gallery = pickWith("fromMusicPlayer");
        Intent crop = nextStarted(gallery);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(160, crop.getIntExtra("outputX", 0));

        // the online-gallery upload gets the TIFF path and size
        gallery = pickWith("fromdeviantART");
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(sketch.getAbsolutePath(), result.getStringExtra("local_tiff_path"));
        assertTrue(result.getIntExtra("local_tiff_width", 0) > 0);
    }
}
