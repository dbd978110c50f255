package com.cyvatro.sketchbook.coloreditor;

/**
 * Told each color the wheel picks while it is touched.
 */
interface OnColorChangedListener
{
    void onColorChanged(int color);
}
