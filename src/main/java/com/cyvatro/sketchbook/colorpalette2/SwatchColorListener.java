package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;

/**
 * Redraws the swatch button when its model swatch changes color.
 */
class SwatchColorListener implements ColorChangeListener
{
    final ColorSwatch owner;

    SwatchColorListener(ColorSwatch swatch)
    {
        owner = swatch;
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.refreshColor();
    }
}
