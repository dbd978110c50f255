package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;

/**
 * Passes the hosted editor's color changes on to the popup's listener.
 */
class PopupColorChangeHandler implements ColorChangedListener2
{
    final ColorEditorPopup owner;

    PopupColorChangeHandler(ColorEditorPopup popup)
    {
        owner = popup;
    }

    @Override
    public void onColorChanged(int color)
    {
        owner.notifyListener(color);
    }
}
