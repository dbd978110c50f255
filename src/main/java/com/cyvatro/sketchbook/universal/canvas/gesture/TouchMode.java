/*
 * Base class for the canvas touch modes. Subclasses supply the touch handlers, the transform fills
 * and the bitmap, and may override the rotate, flip, pivot, opacity and mode hooks, which do
 * nothing or return defaults here. Each mode gets its own PinchState and an active flag that
 * activate and deactivate switch.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;

public abstract class TouchMode {
    protected CanvasHost canvasView = null;
    protected PinchState pinchState = null;
    protected boolean active = false;

    public TouchMode(CanvasHost canvasView) {
        this.canvasView = canvasView;
        this.pinchState = new PinchState();
    }

    public abstract void onTouchDown(TouchEvent event);

    public abstract void onTouchMove(TouchEvent event);

    public abstract void onTouchCommit(TouchEvent event);

    public void rotateLeft90() {
    }

    public void rotateRight90() {
    }

    public void flip(boolean flipX, boolean flipY) {
    }

    public abstract void fillTransform(Matrix mx);

    public abstract Bitmap getBitmap();

    public abstract void fillDisplayTransform(Matrix mx);

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * The points come from this mode's own pinch state.
     */
    public boolean getPoints(Point p1, Point p2) {
        return this.pinchState.getPoints(p1, p2);
    }

    /**
     * -1 means the mode has no pivot.
     */
    public float getPivotX() {
        return -1.0f;
    }

    public float getPivotY() {
        return -1.0f;
    }

    public void setPivot(float x, float y) {
    }

    /**
     * 255 is full opacity.
     */
    public int getOpacity() {
        return 255;
    }

    public void setMode(int mode) {
    }
}
