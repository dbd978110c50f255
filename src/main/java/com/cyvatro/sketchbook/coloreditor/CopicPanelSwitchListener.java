package com.cyvatro.sketchbook.coloreditor;

/**
 * The marker panel's switch button goes on to the swatch grid or back to the color wheel panel.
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
        // Entered from the wheel it goes on to the swatch grid; entered from the grid, back to the wheel.
        editor.setMode(editor.previousMode == 1 ? 0 : 1);
    }
}
