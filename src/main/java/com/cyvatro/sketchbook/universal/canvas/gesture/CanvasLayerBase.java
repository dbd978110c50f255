/*
 * Base for touch modes that edit a full-canvas overlay bitmap through a GestureTransform. activate
 * allocates a transparent ARGB_8888 bitmap the size of the canvas reported by CanvasManager,
 * resets the pinch state and starts an edit on the renderer, and deactivate releases the bitmap.
 * Touch events, 90-degree rotations, flips, mode changes and pivot calls all pass straight to the
 * shared renderer, so the renderer holds the gesture state while this class owns only the pixels.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

public abstract class CanvasLayerBase extends TouchMode
{
    /**
     * Not assigned in this class, so getOpacity returns 0 unless a subclass sets it.
     */
    protected int opacity;
    protected Bitmap bitmap = null;
    protected GestureTransform renderer = null;

    public CanvasLayerBase(CanvasHost canvasView)
    {
        super(canvasView);
        renderer = new GestureTransform();
    }

    @Override
    public void activate()
    {
        super.activate();

        int w = CanvasManager.getInstance().getCanvasWidth();
        int h = CanvasManager.getInstance().getCanvasHeight();

        // Recycling before reallocating stops a second activate without a deactivate from holding
        // two canvas-sized bitmaps; a 2048x1536 canvas costs 2048*1536*4 = 12,582,912 bytes each.
        if (bitmap != null)
        {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);

        pinchState.reset();
        // The mode is set before beginEdit, so the edit starts with mode 4 already in place.
        renderer.setMode(4);
        renderer.beginEdit();
    }

    @Override
    public void deactivate()
    {
        super.deactivate();
        // Nulling the field after recycling makes getBitmap return null while the mode is
        // inactive, rather than a recycled bitmap.
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onTouchDown(TouchEvent event)
    {
        renderer.onTouchDown(event);
    }

    @Override
    public void onTouchMove(TouchEvent event)
    {
        renderer.onTouchMove(event);
    }

    @Override
    public void onTouchCommit(TouchEvent event)
    {
        renderer.onTouchCommit(event);
    }

    @Override
    public void rotateLeft90() {
        renderer.rotateLeft90();
    }

    @Override
    public void rotateRight90() {
        renderer.rotateRight90();
    }

    @Override
    public void flip(boolean horizontal, boolean vertical)
    {
        renderer.flip(horizontal, vertical);
    }

    @Override
    public void setMode(int mode)
    {
        renderer.setMode(mode);
    }

    @Override
    public float getPivotX()
    {
        return renderer.getPivotX();
    }

    @Override
    public float getPivotY()
    {
        return renderer.getPivotY();
    }

    @Override
    public void setPivot(float x, float y)
    {
        renderer.setPivot(x, y);
    }

    @Override
    public Bitmap getBitmap()
    {
        return bitmap;
    }

    @Override
    public int getOpacity()
    {
        return opacity;
    }
}
