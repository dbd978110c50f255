package com.cyvatro.sketchbook.guide;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * A drawing guide (ruler or ellipse) over the canvas: strokes are snapped to it and its control
 * points are dragged with handles.
 */
public interface GuideLine {
    /**
     * Starts a stroke at p; afterwards isTouchActive tells whether the stroke's points are to be
     * snapped.
     */
    void startTouch(PointF p);

    boolean isTouchActive();

    void endTouch();

    /**
     * The point of the guide that a stroke point at p goes to.
     */
    PointF snapToGuide(PointF p);

    PointF getControlPoint(int index);

    void moveControlPoint(int index, float x, float y);

    /**
     * Keeps the control points inside rect.
     */
    void clampControlPoints(Rect rect);

    void setCPs(PointF[] points);

    void setID(int id);

    int getID();

    /**
     * The handles (GuideHandle) of the control points.
     */
    ArrayList getManipulators();

    void hide();

    void show();
}
