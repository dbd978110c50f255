/*
 * Declares what the app and the render loop need from a drawing canvas: enabling and disabling
 * touch, requesting redraws with a RefreshMode, tracking the dirty state, lifecycle hooks, and a
 * list of drawable overlay objects. While composing a frame, RenderThread calls back into
 * getConfiguration for the mapping between view space and canvas space, into
 * getTransformationOptimizer, and into drawAll and getDrawableObjectRectBoundary.
 */
package com.cyvatro.sketchbook.universal.canvas;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.universal.canvas.gesture.CanvasModeController;

public interface CanvasHost {
    void disableTouch();

    void setOptimizerSize(int width, int height);

    void drawAll(Canvas canvas);

    void addDrawable(DrawableObject d);

    void addTransactionListener(CanvasListener listener);

    /**
     * Implementations may drop the request; ViewCanvas drops it while updates are suspended or an
     * update bracket is open.
     */
    void requestUpdate(RefreshMode all);

    void setZoomLocked(boolean b);

    void enableTouch();

    void setRotationLocked(boolean b);

    void requestFullUpdate();

    void setUpdatesSuspended(boolean b);

    boolean isDirty();

    void markDirty(boolean b);

    void clearDirty();

    void onPrepared();

    void onRefresh();

    void resetOptimizer();

    void onResumed();

    void onPaused();

    CanvasOrientation getConfiguration();

    Rect getDrawableObjectRectBoundary();

    CanvasModeController getTransformationOptimizer();

    boolean onTouchEvent(MotionEvent event);

    void setDirtyListener(CanvasDirtyListener canvasDirtyListener);

    void setOnCanvasResizedListener(OnCanvasResizedListener listener);

    /**
     * Brackets one input event: updates requested while any bracket is open are dropped.
     */
    void setUpdating(boolean updating);
}
