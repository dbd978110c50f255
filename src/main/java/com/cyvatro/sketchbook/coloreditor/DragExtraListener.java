package com.cyvatro.sketchbook.coloreditor;

/**
 * When a color drag starts from the preview, the palette list is brought up in place of the
 * sliders so the color can be dropped on one of its swatches.
 */
class DragExtraListener implements DragListener
{
    final ColorEditorPanel owner;

    DragExtraListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onDragStart()
    {
        // Tag 2 means the sliders are showing.
        if ((Integer) owner.paneSwitchButton.getTag() == 2)
        {
            owner.toggleSliderPanel();
        }
    }
}
