package com.cyvatro.sketchbook.gallery;

import android.graphics.Bitmap;

import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.sketchbook.nativeinterface.TiffImageInterface;

import java.io.File;

/**
 * One sketch of the gallery: its layered TIFF file, the thumbnail of the same base name in the
 * thumbnail folder, and its starred flag in the gallery metadata. load runs in the background;
 * the UI thread reads the result.
 */
public class GalleryItem {

    private final File file;
    private volatile Bitmap thumbnail = null;
    private int width = -1;
    private int height = -1;

    public GalleryItem(File tiff) {
        file = tiff;
    }

    /**
     * The sketch's base name with ".png", e.g. Sketch521439.tiff gives Sketch521439.png.
     */
    public static String getThumbnailName(File sketch) {
        String name = sketch.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        return name + ".png";
    }

    public File getTiffFile() {
        return file;
    }

    /**
     * The existing thumbnail with the sketch's base name, whatever its extension, or else the
     * file a new thumbnail would be written to.
     */
    public File getThumbFile() {
        File thumb = GalleryManager.getInstance().findMatchingFile(file);
        if (thumb == null) {
            thumb = new File(StorageUtility.getThumbnailDir(), getThumbnailName(file));
        }
        return thumb;
    }

    /**
     * Size of the image stored in the TIFF, before its rotation is applied; 0 when unreadable.
     */
    public int getTiffWidth() {
        readSize();
        return width;
    }

    public int getTiffHeight() {
        readSize();
        return height;
    }

    private void readSize() {
        if (width < 0) {
            int[] w = new int[1];
            int[] h = new int[1];
            if (TiffImageInterface.getTiffDimensions(file.getAbsolutePath(), w, h)) {
                width = w[0];
                height = h[0];
            } else {
                width = 0;
                height = 0;
            }
        }
    }

    /**
     * Decodes the thumbnail. Runs off the UI thread.
     */
    public void load() {
        File thumb = getThumbFile();
        if (thumb.exists()) {
            thumbnail = ThumbnailManager.decode(thumb);
        }
    }

    /**
     * Drops the decoded thumbnail. It is not recycled, as a cell may still be drawing it.
     */
    public void release() {
        thumbnail = null;
    }

    Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Writes the thumbnail again from the TIFF, e.g. after the TIFF was rotated, and decodes it.
     */
    public void reloadThumbnail() {
        File thumb = getThumbFile();
        GalleryInterface.saveAsThumbnail(thumb.getAbsolutePath(), file.getAbsolutePath());
        thumbnail = thumb.exists() ? ThumbnailManager.decode(thumb) : null;
    }

    public boolean isFavorite() {
        return GalleryMetadataManager.getInstance().isStarred(file.getAbsolutePath());
    }

    /**
     * A flat copy of the sketch in the export folder, for another app: PNG, or JPEG when asPng is
     * false. Null when the export fails.
     */
    public File prepareFile(boolean asPng) {
        return GalleryManager.getInstance().exportFile(file, null, asPng ? 0 : 1);
    }

    /**
     * Deletes the current sketch: it leaves the gallery lists, then its TIFF, thumbnail and star
     * are removed, and the gallery callback is told.
     */
    public void delete() {
        File thumb = GalleryManager.getInstance().findMatchingFile(file);
        GalleryManager.getInstance().deleteCurrent();
        GalleryMetadataManager.getInstance().removeStarred(file.getAbsolutePath());
        file.delete();
        if (thumb != null) {
            thumb.delete();
        }
        GalleryManager.getInstance().notifyCallback();
    }
}
