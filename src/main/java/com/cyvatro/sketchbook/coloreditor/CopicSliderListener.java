package com.cyvatro.sketchbook.coloreditor;

/**
 * Told the colour group the marker slider has moved to.
 */
interface CopicSliderListener
{
    void onSliderIndexChanged(int group);
}
