package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

/**
 * A tap on the current-color preview opens the color editor popup there.
 */
class ColorShowerClickListener implements View.OnClickListener
{
    final ColorPalettePanel owner;

    ColorShowerClickListener(ColorPalettePanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.showColorEditor(v);
    }
}
