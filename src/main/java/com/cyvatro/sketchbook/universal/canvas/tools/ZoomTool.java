package com.cyvatro.sketchbook.universal.canvas.tools;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

/**
 * Zooms the view in twofold about its centre, as a two-finger spread from 100 to 200 pixels
 * apart would.
 */
public class ZoomTool extends ToggleAction {

    public ZoomTool() {
        super("Zoom");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        int cx = SketchBook.getInstance().getSketchView().getWidth() / 2;
        int cy = SketchBook.getInstance().getSketchView().getHeight() / 2;
        ToolInterface.invokePanZoomCanvas();
        ToolInterface.touches2Begin(cx - 50, cy, cx + 50, cy, 1);
        ToolInterface.touches2Moved(cx - 100, cy, cx + 100, cy, 1);
        ToolInterface.touches2Ended(cx - 100, cy, cx + 100, cy, 1);
        ToolInterface.stopPanZoomCanvas();
        SketchBook.getInstance().getSketchView().getCanvas().requestFullUpdate();
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
