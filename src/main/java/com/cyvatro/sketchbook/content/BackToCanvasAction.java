package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.widgets.AnchoredPopup;

/**
 * The "ShowEditors" tool behind the "BackToCanvas" command: closes the open editor popup and the
 * marking menu, so the next touches reach the canvas.
 */
public class BackToCanvasAction extends ToggleAction {
    public BackToCanvasAction() {
        super("ShowEditors");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        AnchoredPopup.dismissCurrent();
        ContentView view = SketchBook.getInstance().getSketchView();
        if (view != null && view.isMarkingMenuVisible())
            view.setMarkingMenuVisible(false);
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
