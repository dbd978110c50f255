package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * The HSB button, shown with the HSB sliders, switches to the RGB sliders.
 */
class HsbSpaceClickListener implements View.OnClickListener
{
    final ColorEditorPanel owner;

    HsbSpaceClickListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.rgbMode = true;
        owner.hsbSpaceButton.setVisibility(View.INVISIBLE);
        owner.rgbSpaceButton.setVisibility(View.VISIBLE);
        owner.updateSliderMode();
    }
}
