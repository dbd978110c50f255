package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.content.ContentView;

/**
 * The action that shows the gallery toolbar (new sketch, save, gallery) under its toolbar button.
 */
public class ShowGalleryAction extends ToggleAction {
    private final GalleryToolbar galleryToolbar;

    public ShowGalleryAction() {
        super("ShowGallery");
        galleryToolbar = new GalleryToolbar(SketchBook.getInstance());
    }

    @Override
    public boolean execute2(ActionEvent ev) {
        galleryToolbar.show2(SketchBook.getInstance().getSketchView().getToolBar().findItem("ShowGallery"));

        ContentView sketchView = SketchBook.getInstance().getSketchView();
        if (sketchView != null) {
            sketchView.hideAll(true);
        }
        return false;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
