package com.cyvatro.sketchbook.coloreditor;

/**
 * Told each progress a color slider moves to.
 */
interface OnProgressChangedListener
{
    void onProgressChanged(ColorSlider slider, int progress);
}
