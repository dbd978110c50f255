package com.cyvatro.sketchbook.brushpalette;

import android.view.View;

/**
 * Opens the brush library next to the palette item that asked for it.
 */
class PaletteItemCallback implements BrushItemCallback {
    final BrushPalette palette;

    PaletteItemCallback(BrushPalette palette) {
        this.palette = palette;
    }

    @Override
    public void onItemClicked(View anchor) {
        palette.showBrushMenu(anchor);
    }
}
