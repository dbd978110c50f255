package com.cyvatro.sketchbook.dvart.gridview.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts the views showing it and recycles its bitmap once it has been
 * shown, no view shows it any more and the memory cache has let it go.
 */
public class RecyclingDrawable extends BitmapDrawable
{
    private int displayCount = 0;

    private boolean hasBeenDisplayed = false;

    private boolean cached = false;

    public RecyclingDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Called with true when a view starts showing this drawable, with false when it stops.
     */
    public void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                hasBeenDisplayed = true;
            } else {
                displayCount--;
            }
        }
        checkState();
    }

    void setCached(boolean isCached) {
        synchronized (this) {
            cached = isCached;
        }
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        if (displayCount <= 0 && !cached && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
