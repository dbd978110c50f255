package com.cyvatro.sketchbook.gallery;

/**
 * Told by GalleryManager when the gallery content has changed, e.g. after a save finished.
 */
public interface GalleryCallback {

    void onChanged();
}
