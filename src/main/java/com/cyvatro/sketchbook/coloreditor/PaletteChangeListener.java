package com.cyvatro.sketchbook.coloreditor;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.DefaultsListener;

/**
 * Redraws every swatch cell from its preset when the built-in swatches are put back.
 */
class PaletteChangeListener implements DefaultsListener
{
    final SwatchPanel owner;

    PaletteChangeListener(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onDefaultsApplied(boolean applied)
    {
        ColorPalette palette = ColorPalette.getInstance();
        for (int i = 0; i < owner.swatchViews.length; i++)
        {
            owner.swatchViews[i].setSwatchColor(palette.getPresetColor(i));
        }
    }
}
