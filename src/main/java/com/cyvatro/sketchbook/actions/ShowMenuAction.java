package com.cyvatro.sketchbook.actions;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;

/**
 * Shows the marking menu, or hides it when it is shown.
 */
public class ShowMenuAction extends ToggleAction {

    public ShowMenuAction() {
        super("ShowMenu");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        SketchBook.getInstance().getSketchView().toggleMarkingMenu();
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
