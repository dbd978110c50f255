/*
 * Records when a layer popup is shown, in the static timestamp that LayerPopup.bindListeners
 * checks against its 150 ms window.
 */
package com.cyvatro.sketchbook.layereditor;

import com.cyvatro.sketchbook.widgets.AnchoredPopup;
import com.cyvatro.sketchbook.widgets.WidgetListener;

class PopupTouchListener implements WidgetListener {

    final LayerPopup popup;

    PopupTouchListener(LayerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onShow(AnchoredPopup widget) {
        LayerPopup.lastTouchTime = System.currentTimeMillis();
    }

}
