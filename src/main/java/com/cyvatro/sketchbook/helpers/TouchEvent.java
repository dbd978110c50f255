package com.cyvatro.sketchbook.helpers;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * A canvas touch in view coordinates, as CanvasInteraction hands it to the tools.
 */
public class TouchEvent extends CanvasEvent {
    public TouchAction action;
    /** Number of pointers on the canvas. */
    public int pointerCount;
    /** Position of the first pointer. */
    public PointF position;
    public float pressure;
    /** Positions of the first two pointers; set for two-pointer events. */
    public Point[] points;

    public TouchEvent() {
    }
}
