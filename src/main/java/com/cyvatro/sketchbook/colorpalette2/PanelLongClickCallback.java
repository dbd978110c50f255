package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

/**
 * Opens the color editor popup at the swatch that asked for it.
 */
class PanelLongClickCallback implements SwatchLongClickCallback
{
    final ColorPalettePanel owner;

    PanelLongClickCallback(ColorPalettePanel panel)
    {
        owner = panel;
    }

    @Override
    public void onSwatchLongClick(View view)
    {
        owner.showColorEditor(view);
    }
}
