package com.cyvatro.sketchbook.coloreditor;

import android.view.View;

/**
 * A double tap on a swatch cell is passed on to the editor's double-click listener.
 */
class SwatchDoubleClickListener implements ColorEditorListener
{
    final SwatchPanel owner;

    SwatchDoubleClickListener(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onDoubleClick(View view)
    {
        owner.parentEditor.notifyDoubleClick(view);
    }
}
