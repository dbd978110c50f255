package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * The pane button switches the lower pane between the sliders and the palette list.
 */
class PaneSwitchClickListener implements View.OnClickListener
{
    final ColorEditorPanel owner;

    PaneSwitchClickListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.toggleSliderPanel();
    }
}
