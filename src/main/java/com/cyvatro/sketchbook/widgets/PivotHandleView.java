/*
 * A draggable image handle for a pivot point, positioned through FrameLayout margins so that its
 * drawable's bottom centre sits on the point. Touches move it using raw screen coordinates 45 dp
 * above the finger. While dragging, the point is mapped to canvas coordinates through the
 * orientation tracker and reported to the listener. On release or a configuration change, the
 * stored canvas point is mapped back to view coordinates to place the handle again.
 */
package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;

public class PivotHandleView extends ImageView 
{
    private int normalResId = 0;
    private int pressedResId = 0;
    private boolean pressed = false;
    private PivotChangingListener pivotListener = null;
    
    private int pivotX;
    private int pivotY;
    
    private static final int touchSize = DisplayUtils.toPixels(45);
    
    public PivotHandleView(Context activity) 
    {
        super(activity);
    }

    public void setImageResources(int normal, int pressed)
    {
        this.normalResId = normal;
        this.pressedResId = pressed;
        setImageResource(normalResId);
    }
    
    // Updates the location of the pivot.
    // With resetPosition the stored pivot point is mapped to the screen to place the handle;
    // otherwise the handle is placed at the given position and the pivot point is mapped back from it.
    public void updatePivot(float x, float y, boolean resetPosition)
    {
        // In both branches pivotX and pivotY end up in canvas coordinates: with resetPosition the
        // input must already be in canvas coordinates, otherwise the mapped result replaces it.
        pivotX = (int)x;
        pivotY = (int)y;
        
        // An image must be set first, for example through setImageResources, or getDrawable
        // returns null.
        int drawableHeight = this.getDrawable().getIntrinsicHeight();
        int drawableWidth = this.getDrawable().getIntrinsicWidth();
        
        if (pressed)
        {
            drawableWidth = this.getDrawable().getIntrinsicWidth();
            drawableHeight = this.getDrawable().getIntrinsicHeight();
        }        
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getLayoutParams();
        // No gravity makes the margins act as absolute offsets. The view must already have
        // FrameLayout.LayoutParams.
        params.gravity = Gravity.NO_GRAVITY;
        
        Point point = new Point();
        point.set(pivotX, pivotY);
        
        if (resetPosition)
        {
            SketchBook.getInstance().getOrientationTracker().mapPointToView(point);
            // E.g. a 40x60 drawable and a view point of (300, 500) give margins 280 and 440, which
            // puts the bottom centre on the point.
            params.leftMargin = point.x - drawableWidth/2;
            params.topMargin = point.y - drawableHeight;
        }
        else
        {
            params.leftMargin = (int)x - drawableWidth/2;
            params.topMargin = (int)y - drawableHeight;
                        
            SketchBook.getInstance().getOrientationTracker().mapPointToCanvas(point);
            
            pivotX = point.x;
            pivotY = point.y;
        }
        
        this.setLayoutParams(params);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {    
        // getAction is compared whole, so events from a second finger match none of these branches
        // but are still consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {
            pressed = true;
            setImageResource(pressedResId);

            this.updatePivot((int)event.getRawX(), (int)event.getRawY() - touchSize, false);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) 
        {
            pressed = false;
            setImageResource(normalResId);

            // Re-places the handle from the stored canvas point, so it snaps to wherever the
            // mapping puts that point.
            this.updatePivot(pivotX, pivotY, true);
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) 
        {
            this.updatePivot((int)event.getRawX(), (int)event.getRawY() - touchSize, false);

            // The listener hears only moves, not down or up, and receives canvas coordinates.
            if (pivotListener != null)
                pivotListener.onPivotChanged(pivotX, pivotY);
        }
        
        return true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        // Maps the same canvas point again, so the handle follows the new view mapping after
        // rotation.
        this.updatePivot(pivotX, pivotY, true);
    }

    public void setPivotChangingListen(PivotChangingListener listener)
    {
        pivotListener = listener;
    }    
}
