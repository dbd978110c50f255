package com.cyvatro.sketchbook.colorpalette2;

import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.WidgetListener;

/**
 * When the popup closes, the color panel added by show2 is taken out again.
 */
class PopupCloseListener implements WidgetListener
{
    final ColorEditorPopup owner;

    PopupCloseListener(ColorEditorPopup popup)
    {
        owner = popup;
    }

    @Override
    public void onClosed(AnchoredPopup popup)
    {
        owner.detachColorPanel();
    }
}
