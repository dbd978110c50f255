package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.widgets.FileSource;
import com.cyvatro.sketchbook.widgets.ItemManagerListener;

/**
 * The picked file was opened: the import browser closes and the gallery returns the file to the
 * canvas, which loads it as a new sketch.
 */
class ImportContentListener implements ItemManagerListener {

    final ImportBrowser owner;

    ImportContentListener(ImportBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onPathChanged(FileSource source, String path) {
        owner.releaseImport();
        SketchGallery.getInstance().dismissDialogById(0);
        SketchGallery.getInstance().finishWithPath(path);
    }

    @Override
    public void onPathChanged(String message, String path) {
        owner.releaseImport();
    }
}
