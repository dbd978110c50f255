/*
 * Forwards every edge-type change from the selector to the editor. The argument is not read;
 * saveBrushType takes the selector's current state instead.
 */
package com.cyvatro.sketchbook.brushui;

import android.util.Log;

class BrushTypeHandler
    implements BrushTypeListener
{

    BrushTypeHandler(BrushEditor brusheditor)
    {
        editor = brusheditor;
    }

    public void onBrushTypeChanged(BrushType brushtype)
    {
        Log.d("Sketchbook", "Update Brush Type");
        editor.saveBrushType();
    }

    final BrushEditor editor;
}
