/*
 * Starts a new sketch as a toggle action. execute2 creates the size dialog once and registers this
 * action as its listener. It then shows a save-or-discard prompt if the canvas has unsaved
 * changes, and the size dialog directly otherwise. When a size is chosen, onSizeSelected resizes
 * the canvas through GalleryManager, turns off both symmetry tools, refreshes the layer editor if
 * present, clears the dirty mark, releases the edit lock and updates the toggle items.
 */
package com.cyvatro.sketchbook.gallery;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;

import java.util.LinkedList;

public class NewSketchAction extends ToggleAction implements NewSketchListener {
    private boolean sketchChanged = false;
    private SaveBeforeNewDialog saveDialog = null;
    private CanvasSizeDialog sizeDialog = null;

    public NewSketchAction() {
        super("NewSketch");
    }

    @Override
    public boolean execute2(ActionEvent act) {
        final SketchBook sketchBook = SketchBook.getInstance();

        if (sizeDialog == null) {
            sizeDialog = new CanvasSizeDialog(sketchBook);
            sizeDialog.setCallback(this);
        }

        if (sketchBook.getSketchView().getCanvas().isDirty()) {
            if (saveDialog == null) {
                // The prompt receives the size dialog so it can open it after a save or discard;
                // later starts with unsaved changes reuse the same prompt and call createButtons
                // first.
                saveDialog = new SaveBeforeNewDialog(sketchBook, sizeDialog);
            } else {
                saveDialog.createButtons();
            }
            saveDialog.show();
        } else {
            sizeDialog.show();
        }
        return false;
    }

    @Override
    public void onSizeSelected(int width, int height) {
        final SketchBook sketchBook = SketchBook.getInstance();

        applyCanvasSize(width, height);

        sketchBook.getSketchView().getCanvas().clearDirty();
        sketchBook.setEditLock(false);

        initToggleState();
    }

    private void applyCanvasSize(int width, int height) {
        final GalleryManager gMgr = GalleryManager.getInstance();
        gMgr.setCanvasSize(width, height, true);
        XSymmetryTool.getInstance().deactivate(null);
        YSymmetryTool.getInstance().deactivate(null);

        if (SketchBook.getInstance().getSketchView().getLayerEditor() != null) {
            SketchBook.getInstance().getSketchView().getLayerEditor().refreshLayerViews();
            SketchBook.getInstance().getSketchView().getLayerEditor().updateLayerPreview();
        }
    }

    @Override
    public ActionEvent findAction(String actionName) {
        return null;
    }

    /**
     * sketchChanged is private and never reassigned in this class, so every NewSketch item is set
     * inactive.
     */
    private void initToggleState() {
        final LinkedList items = CommandManager.getInstance().getItems("NewSketch");
        for (int i = 0; i < items.size(); i++) {
            ((BrushInfo) items.get(i)).setActive(sketchChanged);
        }
    }
}
