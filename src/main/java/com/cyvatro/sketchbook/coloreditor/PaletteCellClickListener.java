package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * A tap on a palette list cell picks the preset its tag names.
 */
class PaletteCellClickListener implements View.OnClickListener
{
    final PaletteList owner;

    PaletteCellClickListener(PaletteList list)
    {
        owner = list;
    }

    @Override
    public void onClick(View v)
    {
        owner.selectPreset((Integer) v.getTag());
    }
}
