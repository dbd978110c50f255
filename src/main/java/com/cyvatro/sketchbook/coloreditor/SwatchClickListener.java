package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * A tap on a swatch cell selects the preset the cell's tag names.
 */
class SwatchClickListener implements View.OnClickListener
{
    final SwatchPanel owner;

    SwatchClickListener(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectSwatch((Integer) v.getTag());
    }
}
