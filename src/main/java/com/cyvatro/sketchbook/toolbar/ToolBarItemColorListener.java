package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.DefaultsListener;

/**
 * When the palette's defaults come back, the colour swatch item shows the current colour.
 */
class ToolBarItemColorListener implements DefaultsListener {
    final ToolBarItem item;

    ToolBarItemColorListener(ToolBarItem item) {
        this.item = item;
    }

    @Override
    public void onDefaultsApplied(boolean applied) {
        item.setcolordrawable(ColorPalette.getInstance().getCurrentColor());
        item.toolView.invalidate();
    }
}
