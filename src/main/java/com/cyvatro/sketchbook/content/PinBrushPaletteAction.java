/*
 * Toggle action for the sketch view's brush palette: while the marking menu is visible it flips
 * the palette's pinned state, otherwise it calls hidePalette with the inverse of the pinned state.
 * It returns false in every case and finds no sub-actions.
 */
package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.brushpalette.BrushPalette;

public class PinBrushPaletteAction extends ToggleAction {

    public PinBrushPaletteAction() {
        super("PinBrushPalette");
    }
    
    @Override
    public boolean execute2(ActionEvent event) {
        boolean markingMenu = SketchBook.getInstance().getSketchView().isMarkingMenuVisible();
        BrushPalette p = SketchBook.getInstance().getSketchView().getBrushPalette();
        // Nothing happens when the sketch view has no brush palette.
        if (p != null) {
            if (markingMenu) {
                p.setPinned(!p.isPinned());
            } else {
                p.hidePalette(!p.isPinned());
            }
        }
        return false;
    }
    
    @Override
    public ActionEvent findAction(String id) {
        return null;
    }
}
