package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * The marker panel's switch button asks to leave the panel.
 */
class SwitchClickListener implements View.OnClickListener
{
    final CopicPanel owner;

    SwitchClickListener(CopicPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.panelSwitchListener != null)
        {
            owner.panelSwitchListener.onPanelSwitch();
        }
    }
}
