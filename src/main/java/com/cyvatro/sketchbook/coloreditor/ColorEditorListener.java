package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * Told when a swatch in the color editor is double-tapped.
 */
public interface ColorEditorListener
{
    void onDoubleClick(View view);
}
