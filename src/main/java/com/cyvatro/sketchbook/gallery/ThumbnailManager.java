package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;

import java.io.File;
import java.util.List;

/**
 * Decodes the thumbnail files of the gallery at the size of a grid cell, and drops the decoded
 * thumbnails again when the gallery screen goes away.
 */
public class ThumbnailManager {

    /**
     * Shortest side, in pixels, a decoded thumbnail keeps: the grid's column width.
     */
    static int thumbnailSize = DisplayUtils.toPixels(100);

    public ThumbnailManager(Context context) {
        thumbnailSize = DisplayUtils.toPixels(CameraHelper.isMobileDevice(context) ? 100 : 150);
    }

    /**
     * Returns null when the file cannot be decoded. Larger files are subsampled by powers of two
     * while the shorter side stays at least thumbnailSize.
     */
    static Bitmap decode(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;

        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (shortSide / (sample * 2) >= thumbnailSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Drops the thumbnails of every listed sketch; the grid loads them again when it is shown.
     */
    public static void release() {
        List items = GalleryManager.getInstance().allItems;
        if (items == null)
            return;
        synchronized (GalleryItem.class) {
            for (Object item : items) {
                ((GalleryItem) item).release();
            }
        }
    }
}
