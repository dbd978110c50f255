package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * The RGB button, shown with the RGB sliders, switches to the HSB sliders.
 */
class RgbSpaceClickListener implements View.OnClickListener
{
    final ColorEditorPanel owner;

    RgbSpaceClickListener(ColorEditorPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(View v)
    {
        owner.rgbMode = false;
        owner.rgbSpaceButton.setVisibility(View.INVISIBLE);
        owner.hsbSpaceButton.setVisibility(View.VISIBLE);
        owner.updateSliderMode();
    }
}
