package com.cyvatro.sketchbook.gallery;

import android.view.View;
import android.widget.Toast;

import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.widgets.FileSource;
import com.huahua.dd.c.R;

import java.io.File;

/**
 * Exports the current sketch in the chosen format into the export folder, then has the browsed
 * location copy it in; ExportContentListener reports the outcome.
 */
class ExportButtonListener implements View.OnClickListener {

    final ExportBrowser owner;

    ExportButtonListener(ExportBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        File sketch = GalleryManager.getInstance().getCurrentItemFile();
        if (sketch == null) {
            Toast.makeText(owner.context, R.string.gallery_selectnotice, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (owner.exportFormat) {
            case 0:
                Analytics.logGalleryExportPng();
                break;
            case 1:
                Analytics.logGalleryExportJpeg();
                break;
            case 2:
                Analytics.logGalleryExportPsd();
                break;
            default:
                break;
        }

        File exported = GalleryManager.getInstance().exportFile(sketch, null, owner.exportFormat);
        if (exported == null) {
            owner.showExportError(sketch.getName(), owner.context.getString(R.string.gallery_export_write_failed));
            return;
        }

        FileSource target = owner.getBrowser().getItemManager();
        Analytics.logExportDocument(owner.getExportExtension(), target.getDisplayName());
        target.addListener(owner.contentListener);
        target.copyInto(exported);
    }
}
