package com.cyvatro.sketchbook.coloreditor;

/**
 * Told when the marker panel's switch button asks to leave the panel.
 */
public interface PanelSwitchListener
{
    void onPanelSwitch();
}
