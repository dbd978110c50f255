package com.cyvatro.sketchbook.coloreditor;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a double tap on a swatch cell to the cell's double-click listener.
 */
class SwatchDoubleTapListener implements GestureDetector.OnDoubleTapListener
{
    final ColorSwatchView owner;

    SwatchDoubleTapListener(ColorSwatchView view)
    {
        owner = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        if (owner.doubleClickListener != null)
        {
            owner.doubleClickListener.onDoubleClick(owner);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }
}
