package com.cyvatro.sketchbook.coloreditor;

import android.graphics.Color;
import android.view.View;

/**
 * The alpha button picks the fully transparent color.
 */
class AlphaClickListener implements View.OnClickListener
{
    final ColorEditorPanel owner;

    AlphaClickListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.listener.setColor(Color.TRANSPARENT);
    }
}
