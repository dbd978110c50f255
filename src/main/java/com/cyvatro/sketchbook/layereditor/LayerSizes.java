package com.cyvatro.sketchbook.layereditor;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * Pixel sizes of the layer list rows and their previews.
 */
public class LayerSizes {

    public static int getItemWidth() {
        return DisplayUtils.toPixels(168);
    }

    public static int getItemHeight() {
        return DisplayUtils.toPixels(88);
    }

    public static int getListItemWidth() {
        return getItemWidth();
    }

    public static int getPreviewWidth() {
        return DisplayUtils.toPixels(80);
    }

    public static int getPreviewHeight() {
        return DisplayUtils.toPixels(64);
    }
}
