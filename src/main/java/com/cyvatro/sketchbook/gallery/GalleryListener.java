package com.cyvatro.sketchbook.gallery;

import java.util.List;

/**
 * Gallery view updates: the item list from GalleryManager, and the thumbnail loads of the
 * GridPageBuffer.
 */
public interface GalleryListener {

    void onItemsChanged(List items);

    /**
     * index is the position the item had in the visible list before it was removed.
     */
    void onItemRemoved(int index);

    /**
     * count thumbnails have been loaded since the last report.
     */
    void onItemsLoaded(int count);

    /**
     * The loading pass ended; count thumbnails were loaded since the last report.
     */
    void onLoadFinished(int count);
}
