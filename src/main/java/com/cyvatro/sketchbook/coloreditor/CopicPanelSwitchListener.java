package com.cyvatro.sketchbook.coloreditor;

/**
 * The marker panel's switch button goes back to the color wheel panel.
 */
class CopicPanelSwitchListener implements PanelSwitchListener
{
    final ColorEditor owner;
    final ColorEditor editor;

    CopicPanelSwitchListener(ColorEditor owner, ColorEditor editor)
    {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void onPanelSwitch()
    {
        editor.setMode(1);
    }
}
