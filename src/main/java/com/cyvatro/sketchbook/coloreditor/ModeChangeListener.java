package com.cyvatro.sketchbook.coloreditor;

import com.cyvatro.sketchbook.colorpalette.ColorChangeListener;

/**
 * Shows a new current color of the palette in the editor's panels.
 */
class ModeChangeListener implements ColorChangeListener
{
    final ColorEditor owner;

    ModeChangeListener(ColorEditor editor)
    {
        owner = editor;
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.applyColor(color);
    }
}
