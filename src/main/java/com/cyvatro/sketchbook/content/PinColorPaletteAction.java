/*
 * Toggle action for the sketch view's color palette: while the marking menu is visible it flips
 * the palette's pinned state, otherwise it calls dismiss with the inverse of the pinned state. It
 * returns false in every case and finds no sub-actions.
 */
package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.colorpalette2.ColorPalettePanel;

public class PinColorPaletteAction extends ToggleAction {

    public PinColorPaletteAction() {
        super("PinColorPalette");
    }
    
    @Override
    public boolean execute2(ActionEvent event) {
        boolean markingMenu = SketchBook.getInstance().getSketchView().isMarkingMenuVisible();
        ColorPalettePanel p = SketchBook.getInstance().getSketchView().getColorPalette();
        // Nothing happens when the sketch view has no color palette.
        if (p != null) {
            if (markingMenu) {
                p.setPinned(!p.isPinned());
            } else {
                p.dismiss(!p.isPinned());
            }
        }
        return false;
    }

    @Override
    public ActionEvent findAction(String id) {
        return null;
    }
}
