package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;

/**
 * Writes the color edited in the popup into the selected swatch.
 */
class EditorColorListener implements ColorChangedListener2
{
    final ColorPalettePanel owner;

    EditorColorListener(ColorPalettePanel panel)
    {
        owner = panel;
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.setSelectedColor(color);
    }
}
