package com.cyvatro.sketchbook.brushui;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger is down on the view, the scroll views around it keep their hands off the touch,
 * so sliders and pages can be dragged inside a scrolling panel.
 */
class ScrollTouchListener implements View.OnTouchListener {

    ScrollTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                BrushPanelContainer.disallowParentIntercept(v, Boolean.TRUE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BrushPanelContainer.disallowParentIntercept(v, Boolean.FALSE);
                break;
            default:
                break;
        }
        return false;
    }
}
