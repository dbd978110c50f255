/*
 * Save button handler of the save-before-gallery dialog: it registers a SaveAndExitCallback,
 * dismisses the dialog and starts the save.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.DialogInterface;

import com.cyvatro.sketchbook.widgets.MessageDialog;

class SaveDialogListener implements android.content.DialogInterface.OnClickListener
{
    final GalleryToolbar owner;
    final MessageDialog dialog;
    
    SaveDialogListener(GalleryToolbar t, MessageDialog d) {
        owner = t;
        dialog = d;
    }
    
    @Override
    public void onClick(DialogInterface dialog2, int which)
    {
        // The callback is registered before save runs, so the change notification that save
        // produces is caught; the stored dialog is dismissed, not the dialog2 argument.
        GalleryManager.getInstance().setCallback(new SaveAndExitCallback(this));
        dialog.dismiss();
        GalleryManager.getInstance().save();
    }
}
