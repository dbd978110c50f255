package com.cyvatro.sketchbook.coloreditor;

/**
 * Told when the finger leaves a color slider.
 */
interface OnSlideEndListener
{
    void onSlideEnd(ColorSlider slider);
}
