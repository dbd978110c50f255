package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

/**
 * The pin button runs the PinColorPalette toggle.
 */
class PinClickListener implements View.OnClickListener
{
    final ColorPalettePanel owner;

    PinClickListener(ColorPalettePanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.refreshPinState();
    }
}
