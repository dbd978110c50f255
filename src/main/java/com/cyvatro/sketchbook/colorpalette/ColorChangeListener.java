package com.cyvatro.sketchbook.colorpalette;

/**
 * Told the new ARGB color of a swatch or of the palette's current color.
 */
public interface ColorChangeListener
{
    void onColorChanged(int color);
}
