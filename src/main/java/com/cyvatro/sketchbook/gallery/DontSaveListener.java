package com.cyvatro.sketchbook.gallery;

import android.content.DialogInterface;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.widgets.MessageDialog;

/**
 * "Don't save" before entering the gallery: the changes are given up and the gallery opens.
 */
class DontSaveListener implements DialogInterface.OnClickListener {

    final GalleryToolbar owner;
    final MessageDialog dialog;

    DontSaveListener(GalleryToolbar owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        dialog.dismiss();
        SketchBook.getInstance().getSketchView().getCanvas().clearDirty();
        SketchBook.getInstance().openGallery();
    }
}
