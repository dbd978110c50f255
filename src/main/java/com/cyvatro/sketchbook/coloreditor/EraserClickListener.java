package com.cyvatro.sketchbook.coloreditor;

import android.graphics.Color;
import android.view.View;

/**
 * The eraser button picks the fully transparent color.
 */
class EraserClickListener implements View.OnClickListener
{
    final SwatchPanel owner;

    EraserClickListener(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.parentEditor.setColor(Color.TRANSPARENT);
    }
}
