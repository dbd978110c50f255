package com.cyvatro.sketchbook.coloreditor;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;

/**
 * Shows a swatch's new color in its cell.
 */
class SwatchViewColorListener implements ColorChangeListener
{
    final ColorSwatchView owner;

    SwatchViewColorListener(ColorSwatchView view)
    {
        owner = view;
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.setSwatchColor(color);
    }
}
