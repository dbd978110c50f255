package com.cyvatro.sketchbook.colorpalette2;

import android.view.View;

import com.cyvatro.sketchbook.coloreditor.ColorEditorListener;

/**
 * A double tap in the hosted editor closes the popup.
 */
class EditorDoubleClickListener implements ColorEditorListener
{
    final ColorEditorPopup owner;

    EditorDoubleClickListener(ColorEditorPopup popup)
    {
        owner = popup;
    }

    @Override
    public void onDoubleClick(View view)
    {
        owner.dismiss();
    }
}
