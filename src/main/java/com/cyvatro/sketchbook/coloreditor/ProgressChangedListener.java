package com.cyvatro.sketchbook.coloreditor;

/**
 * A moved slider rebuilds the color from its channel.
 */
class ProgressChangedListener implements OnProgressChangedListener
{
    final ColorEditorPanel owner;

    ProgressChangedListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onProgressChanged(ColorSlider slider, int progress)
    {
        owner.onSliderChanged(progress, slider.getSliderType());
    }
}
