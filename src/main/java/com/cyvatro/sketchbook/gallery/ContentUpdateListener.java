package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.widgets.ContentUpdatedListener;
import com.cyvatro.sketchbook.widgets.FileEntry;

/**
 * Hands the file picked in the file list to the browser.
 */
class ContentUpdateListener implements ContentUpdatedListener {

    final GalleryBrowser owner;

    ContentUpdateListener(GalleryBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onContentUpdated(FileEntry entry) {
        owner.onContentUpdated(entry);
    }
}
