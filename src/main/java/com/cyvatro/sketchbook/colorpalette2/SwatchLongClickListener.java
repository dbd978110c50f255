package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

/**
 * A long press, like a tap, selects the swatch and opens its editor. It consumes the press.
 */
class SwatchLongClickListener implements View.OnLongClickListener
{
    final ColorSwatch owner;

    SwatchLongClickListener(ColorSwatch swatch)
    {
        owner = swatch;
    }

    @Override
    public boolean onLongClick(View v)
    {
        owner.onSwatchClick(v);
        return true;
    }
}
