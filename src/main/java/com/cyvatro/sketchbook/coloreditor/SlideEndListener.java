package com.cyvatro.sketchbook.coloreditor;

/**
 * The end of a slide commits the color the sliders have built.
 */
class SlideEndListener implements OnSlideEndListener
{
    final ColorEditorPanel owner;

    SlideEndListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onSlideEnd(ColorSlider slider)
    {
        owner.listener.setColor(owner.currentColor);
    }
}
