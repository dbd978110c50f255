package com.cyvatro.sketchbook.content;

import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.WidgetListener;

/**
 * Turns the brush mode action off when its panel closes.
 */
class BrushPanelCloseListener implements WidgetListener {
    final ShowBrushModeAction owner;

    BrushPanelCloseListener(ShowBrushModeAction o) {
        owner = o;
    }

    @Override
    public void onClosed(AnchoredPopup popup) {
        owner.deactivate(null);
    }
}
