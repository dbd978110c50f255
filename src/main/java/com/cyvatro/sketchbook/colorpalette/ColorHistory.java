package com.cyvatro.sketchbook.colorpalette;

import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;

/**
 * The "LastColor" command: swaps the current and the previous colour of the palette.
 */
public class ColorHistory extends ToggleAction {

    public ColorHistory() {
        super("LastColor");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        ColorPalette.getInstance().refreshCurrentColor();
        return true;
    }

    @Override
    public ActionEvent findAction(String name) {
        return null;
    }
}
