/*
 * Asks whether to save the current sketch before starting a new one. The positive button is wired
 * to SaveButtonListener and the negative button to DiscardButtonListener. createMessage registers
 * this dialog as the gallery callback, starts a save and closes. onChanged then removes that
 * registration and calls startNewSketch.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.widgets.MessageDialog;
import com.huahua.dd.c.R;

public class SaveBeforeNewDialog extends MessageDialog implements
        GalleryCallback {
    private CanvasSizeDialog sizeDialog = null;

    public SaveBeforeNewDialog(Context context, CanvasSizeDialog sizeDialog) {
        super(context);
        this.sizeDialog = sizeDialog;

        setTitle(R.string.btn_newsketch);
        setMessage(R.string.save_before_new_sketch);
        setButton(DialogInterface.BUTTON_POSITIVE, R.string.sketch_save,
                new SaveButtonListener(this));
        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.sketch_discard,
                new DiscardButtonListener(this));
    }

    @Override
    public void onChanged() {
        GalleryManager.getInstance().clearCallback(this);
        startNewSketch();
    }

    final void createMessage() {
        GalleryManager.getInstance().setCallback(this);
        GalleryManager.getInstance().save();
        this.dismiss();
    }

    public void createButtons() {

    }

    final void closeDialog() {
        dismiss();
    }

    /**
     * Opens the size dialog when one was given. Without one, it clears autosave data, resets the
     * current file, refreshes the layer editor if present, clears the dirty mark and releases the
     * edit lock. It also forces a canvas refresh when the redraw timer is in use.
     */
    final void startNewSketch() {
        if (sizeDialog != null) {
            sizeDialog.show();
        } else {
            AutoSaveClient.getInstance().clearAll();

            final SketchBook sketchBook = SketchBook.getInstance();
            GalleryManager.getInstance().resetCurrentFile();
            if (sketchBook.getSketchView().getLayerEditor() != null) {
                sketchBook.getSketchView().getLayerEditor().refreshLayerViews();
                sketchBook.getSketchView().getLayerEditor().updateLayerPreview();
            }
            sketchBook.getSketchView().getCanvas().clearDirty();
            sketchBook.setEditLock(false);
            if (ViewCanvas.useRedrawTimer) {
                CanvasManager.getInstance().refreshCanvas(true);
            }
        }
    }
}
