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

    /** The host's media store, as far as the gallery uses it: an inserted image gets a content URI. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        private int next = 1;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
            return android.net.Uri.withAppendedPath(u, String.valueOf(next++));
        }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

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
    public void anotherAppGetsTheSketchBack() {
        org.robolectric.Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        startApp();
        galleryMenu(ViewIds.SAVE);
        waitForSaved();
        File sketch = sketches()[0];

        SketchGallery gallery = pickWith(null);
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
