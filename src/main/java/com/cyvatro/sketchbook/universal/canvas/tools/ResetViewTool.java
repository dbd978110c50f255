package com.cyvatro.sketchbook.universal.canvas.tools;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

/**
 * The "FitToView" command: resets pan and zoom so the whole sketch fits the view.
 */
public class ResetViewTool extends ToggleAction {

    public ResetViewTool() {
        super("FitToView");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        ToolInterface.fitToView();
        SketchBook.getInstance().getSketchView().getCanvas().requestFullUpdate();
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
