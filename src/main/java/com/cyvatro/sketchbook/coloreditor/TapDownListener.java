package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * Told when a swatch is pressed and when a press ends as a single tap.
 */
interface TapDownListener
{
    void onTapDown(View view);

    void onTapUp(View view);
}
