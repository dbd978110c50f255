package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

/**
 * Told when a palette swatch asks for its editor.
 */
public interface SwatchLongClickCallback
{
    void onSwatchLongClick(View view);
}
