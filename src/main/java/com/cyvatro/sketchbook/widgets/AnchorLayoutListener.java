package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Watches the root view of a popup's anchor while the popup shows. When the root changes width,
 * as on a rotation, the popup's position no longer fits the anchor and it is dismissed.
 */
class AnchorLayoutListener implements View.OnLayoutChangeListener {
    final AnchoredPopup popup;
    final View anchor;

    AnchorLayoutListener(AnchoredPopup popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
