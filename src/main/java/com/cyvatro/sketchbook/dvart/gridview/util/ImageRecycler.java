package com.cyvatro.sketchbook.dvart.gridview.util;

import android.widget.ImageView;

/**
 * Lets go of an image view that is being thrown away.
 */
public class ImageRecycler
{
    /**
     * Cancels the load still pending for the view, so its image isn't set on it any more.
     */
    public static void recycle(ImageView imageView) {
        ImageManager.cancelLoad(imageView);
    }
}
