package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.DefaultsListener;

/**
 * Keeps the preview showing the palette's current color: when the color changes and when the
 * built-in swatches are put back.
 */
class ColorShowerPaletteListener implements DefaultsListener, ColorChangeListener
{
    final ColorShowerView owner;
    final ColorPickerToolbar toolbar;

    ColorShowerPaletteListener(ColorShowerView view, ColorPickerToolbar bar)
    {
        owner = view;
        toolbar = bar;
    }

    @Override
    public void onDefaultsApplied(boolean applied)
    {
        owner.setColor(ColorPalette.getInstance().getCurrentColor());
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.setColor(color);
    }
}
