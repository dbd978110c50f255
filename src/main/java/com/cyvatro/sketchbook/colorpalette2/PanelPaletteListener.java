package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.colorpalette.DefaultsListener;

/**
 * Rebuilds the swatch column when the palette's built-in swatches are put back.
 */
class PanelPaletteListener implements DefaultsListener
{
    final ColorPalettePanel owner;

    PanelPaletteListener(ColorPalettePanel panel)
    {
        owner = panel;
    }

    @Override
    public void onDefaultsApplied(boolean applied)
    {
        owner.resetPalette();
    }
}
