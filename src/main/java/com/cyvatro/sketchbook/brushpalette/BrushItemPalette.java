package com.cyvatro.sketchbook.brushpalette;

import android.content.Context;

import com.cyvatro.sketchbook.widgets.PaletteLayout;

/**
 * The scrolling strip of brush items inside the brush palette.
 */
class BrushItemPalette extends PaletteLayout {
    final BrushPalette owner;

    BrushItemPalette(BrushPalette owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
