/*
 * Forwards gestures on one target view to the owning ColorSwatchView's tapDownListener. onDown
 * reports a tap down and onSingleTapUp a tap up, each skipped when that listener is null. All
 * other gestures are ignored, and every boolean method returns false.
 */
package com.cyvatro.sketchbook.coloreditor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ViewGestureListener implements GestureDetector.OnGestureListener
{
    final ColorSwatchView owner;
    private View targetView = null;

    public ViewGestureListener(ColorSwatchView view, View target)
    {
        owner = view;
        targetView = null;
        targetView = target;
    }

    public boolean onDown(MotionEvent event)
    {
        if (null != owner.tapDownListener)
        {
            owner.tapDownListener.onTapDown(targetView);
        }
        // Returning false from onDown makes GestureDetector report the down event as unhandled to
        // its caller.
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    public void onLongPress(MotionEvent e)
    {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    public void onShowPress(MotionEvent e)
    {
    }

    public boolean onSingleTapUp(MotionEvent event)
    {
        if (null != owner.tapDownListener)
        {
            owner.tapDownListener.onTapUp(targetView);
        }
        return false;
    }
}
