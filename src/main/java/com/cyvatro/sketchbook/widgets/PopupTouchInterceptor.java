package com.cyvatro.sketchbook.widgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the popup window closes it; the flag tells the views below that this touch was
 * spent on closing the popup.
 */
class PopupTouchInterceptor implements View.OnTouchListener {
    final AnchoredPopup popup;

    PopupTouchInterceptor(AnchoredPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            AnchoredPopup.dismissPending = true;
        }
        // Not consumed: the popup window itself dismisses on an outside touch.
        return false;
    }
}
