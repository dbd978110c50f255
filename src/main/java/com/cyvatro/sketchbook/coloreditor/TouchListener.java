package com.cyvatro.sketchbook.coloreditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the preview pressed when a finger goes down on it, so the panel's own touch handling
 * drags its color. The event is left to the panel.
 */
class TouchListener implements View.OnTouchListener
{
    final SwatchPanel owner;

    TouchListener(SwatchPanel panel)
    {
        owner = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            v.setPressed(true);
            // The drag belongs to the panel; a scrolling popup body must not take it over.
            owner.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
