package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * The marker button switches the editor to the marker panel.
 */
class CopicClickListener implements View.OnClickListener
{
    final ColorEditorPanel owner;

    CopicClickListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.notifyPanelSwitch();
    }
}
