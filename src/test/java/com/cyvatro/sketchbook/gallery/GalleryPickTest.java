package com.cyvatro.sketchbook.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;

import com.cyvatro.sketchbook.SketchGallery;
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
        tap(grid.getChildAt(0));
        idle(gallery, 300);
        return gallery;
    }

    @Test
    public void anotherAppGetsTheSketchBack() {
        startApp();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        File sketch = sketches()[0];

        SketchGallery gallery = pickWith(null);
        screenshot(gallery, "rgallery-pick");
        System.out.println("DBG fromIntent=" + SketchGallery.fromIntent + " started=" + shadowOf(gallery).peekNextStartedActivity() + " idx=" + GalleryManager.getInstance().getCurrentIndex());
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertNotNull(shadowOf(gallery).getResultIntent().getData());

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
