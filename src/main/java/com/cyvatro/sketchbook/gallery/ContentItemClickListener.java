package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.widgets.FileEntry;
import com.cyvatro.sketchbook.widgets.FileSelectedListener;

/**
 * Every tap in the file list counts as navigation for the browser.
 */
class ContentItemClickListener implements FileSelectedListener {

    final GalleryBrowser owner;

    ContentItemClickListener(GalleryBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onFileSelected(FileEntry entry) {
        owner.onNavigated();
    }
}
