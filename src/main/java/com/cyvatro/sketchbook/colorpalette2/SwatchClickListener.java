package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

/**
 * A tap selects the swatch and opens its editor.
 */
class SwatchClickListener implements View.OnClickListener
{
    final ColorSwatch owner;

    SwatchClickListener(ColorSwatch swatch)
    {
        owner = swatch;
    }

    @Override
    public void onClick(View v)
    {
        owner.onSwatchClick(v);
    }
}
