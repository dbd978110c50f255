package com.cyvatro.sketchbook.layereditor;

import android.graphics.Bitmap;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

/**
 * The "ClearLayer" command: empties the current layer, replacing its pixels with a transparent
 * canvas-sized image.
 */
public class ClearLayerAction extends ToggleAction {

    public ClearLayerAction() {
        super("ClearLayer");
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }

    @Override
    public boolean execute2(ActionEvent event) {
        int w = LayerNativeInterface.getCanvasWidth();
        int h = LayerNativeInterface.getCanvasHeight();
        Bitmap empty = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        empty.eraseColor(0);
        LayerNativeInterface.copyImage2CurrentLayer(empty);
        empty.recycle();

        CanvasManager.getInstance().refreshCanvas(true);
        AutoSaveClient.getInstance().saveCurrentLayer();
        if (SketchBook.getInstance().getSketchView().getLayerEditor() != null)
            SketchBook.getInstance().getSketchView().getLayerEditor().updateLayerPreview();
        SketchBook.getInstance().getSketchView().getCanvas().markDirty(true);
        return true;
    }
}
