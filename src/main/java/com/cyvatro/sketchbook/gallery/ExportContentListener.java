package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.widgets.FileSource;
import com.cyvatro.sketchbook.widgets.ItemManagerListener;
import com.huahua.dd.c.R;

/**
 * Outcome of copying the exported file into the browsed folder: on success the export browser
 * closes and the file's path is shown; on failure the reason is shown.
 */
class ExportContentListener implements ItemManagerListener {

    final ExportBrowser owner;

    ExportContentListener(ExportBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onPathChanged(FileSource source, String path) {
        owner.releaseExport();
        SketchGallery.getInstance().dismissDialogById(1);
        owner.showExportSuccess(path);
    }

    @Override
    public void onPathChanged(String message, String path) {
        owner.releaseExport();
        if (message == null) {
            message = owner.context.getString(R.string.gallery_export_write_failed);
        }
        owner.showExportError(path, message);
    }
}
