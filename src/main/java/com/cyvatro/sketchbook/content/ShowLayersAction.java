package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.Action;
import com.cyvatro.sketchbook.action.ActionEvent;

/**
 * The action behind the toolbar's layers button: opens and closes the layer editor.
 */
public class ShowLayersAction extends Action {

    public ShowLayersAction() {
        super("ShowLayers");
    }

    @Override
    public boolean isActive() {
        return SketchBook.getInstance().getSketchView().isLayerEditorShown();
    }

    @Override
    public boolean activate(ActionEvent ev) {
        SketchBook.getInstance().getSketchView().setLayerEditorVisible(true);
        return true;
    }

    @Override
    public boolean deactivate(ActionEvent ev) {
        SketchBook.getInstance().getSketchView().setLayerEditorVisible(false);
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
