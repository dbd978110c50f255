package com.cyvatro.sketchbook.widgets;

/**
 * One gradient stop of a ColorSlider track: a position from 0.0 to 1.0 and the ARGB color there.
 */
class ColorStop
{
    final ColorSlider owner;
    double value = 0.0;
    int color = 0;

    ColorStop(ColorSlider slider)
    {
        owner = slider;
    }
}
