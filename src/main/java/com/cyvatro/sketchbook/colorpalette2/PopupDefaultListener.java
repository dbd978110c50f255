package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.coloreditor.ColorChangedListener2;

/**
 * The popup's listener until a caller sets its own. The hosted editor has already made the color
 * the palette's current color, so nothing more is done here.
 */
class PopupDefaultListener implements ColorChangedListener2
{
    final ColorEditorPopup owner;

    PopupDefaultListener(ColorEditorPopup popup)
    {
        owner = popup;
    }

    @Override
    public void onColorChanged(int color)
    {
    }
}
