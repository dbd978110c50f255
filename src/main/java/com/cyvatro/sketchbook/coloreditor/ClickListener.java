package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * The swatches button switches the editor to the marker panel.
 */
class ClickListener implements View.OnClickListener
{
    final SwatchPanel owner;

    ClickListener(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.requestCopicMode();
    }
}
