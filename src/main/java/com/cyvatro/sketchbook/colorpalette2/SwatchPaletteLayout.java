package com.cyvatro.sketchbook.colorpalette2;

import android.content.Context;

import com.cyvatro.sketchbook.widgets.PaletteLayout;

/**
 * The palette layout holding the color panel's header and swatch column.
 */
class SwatchPaletteLayout extends PaletteLayout
{
    final ColorPalettePanel owner;

    SwatchPaletteLayout(ColorPalettePanel panel, Context context)
    {
        super(context);
        owner = panel;
    }
}
