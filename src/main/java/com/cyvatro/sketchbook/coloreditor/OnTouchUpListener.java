package com.cyvatro.sketchbook.coloreditor;

/**
 * Told the wheel's color when the finger lifts.
 */
interface OnTouchUpListener
{
    void onTouchUp(int color);
}
