package com.cyvatro.sketchbook.universal.canvas.tools;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;

/**
 * Turns the canvas view a quarter turn clockwise.
 */
public class RotateCanvasTool extends ToggleAction {

    public RotateCanvasTool() {
        super("RotateCanvas");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        CanvasOrientation orientation = SketchBook.getInstance().getOrientationTracker();
        orientation.setRotation((orientation.getRelativeRotation() + 90) % 360);
        SketchBook.getInstance().getSketchView().getCanvas().requestFullUpdate();
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
