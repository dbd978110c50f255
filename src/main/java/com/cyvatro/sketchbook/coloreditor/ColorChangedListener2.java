package com.cyvatro.sketchbook.coloreditor;

/**
 * Told the ARGB color the color editor has set.
 */
public interface ColorChangedListener2
{
    void onColorChanged(int color);
}
