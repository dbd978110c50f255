/*
 * Provides the draggable image for one guide control point. A drag moves the owner's control point
 * by the finger's raw screen movement and has GuideLineManager re-check the active guide, and
 * release or cancel is reported to the manager. The held flag swaps the drawable and is read by
 * the manager to tell which handles are being pressed.
 */
package com.cyvatro.sketchbook.guide;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.huahua.dd.c.R;

public class GuideHandle extends ImageView {

    private boolean held;
    private Point startPos;
    private int index;
    private GuideLine owner;
    private Point touchStart = new Point();

    public GuideHandle(Context context, int id, GuideLine line) {
        super(context);
        this.index = id;
        this.owner = line;
        this.setScaleType(ScaleType.FIT_CENTER);
        this.setImageResource(R.drawable.guideline_handle);
    }

    public void setHeld(boolean held) {
        this.held = held;
        if(this.held) {
            this.setImageResource(R.drawable.guideline_handle_down);
        } else {
            this.setImageResource(R.drawable.guideline_handle);
        }

    }

    public boolean isHeld() {
        return this.held;
    }

    public GuideLine getOwner() {
        return this.owner;
    }

    @Override
    public int getId() {
        return this.index;
    }

    public Point getPos() {
        // Measures the handle first, then returns the top-left corner that centres it on the
        // owner's control point in view coordinates; e.g. a 44-pixel handle on point (200,300)
        // gives (178,278).
        int measureWidth = MeasureSpec.makeMeasureSpec(50, MeasureSpec.UNSPECIFIED);
        int measureHeight = MeasureSpec.makeMeasureSpec(50, MeasureSpec.UNSPECIFIED);
        this.measure(measureWidth, measureHeight);

        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        Point pt = new Point();
        pt.x = (int)this.getOwner().getControlPoint(this.getId()).x;
        pt.y = (int)this.getOwner().getControlPoint(this.getId()).y;
        pt.x -= w / 2;
        pt.y -= h / 2;
        return pt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setHeld(true);
            // Raw screen coordinates are used so the handle moving under the finger does not
            // change the measured drag distance.
            this.touchStart.x = (int)event.getRawX();
            this.touchStart.y = (int)event.getRawY();
            this.startPos = new Point();
            this.startPos.x = (int)this.owner.getControlPoint(this.index).x;
            this.startPos.y = (int)this.owner.getControlPoint(this.index).y;
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            int rawX = (int)event.getRawX();
            int rawY = (int)event.getRawY();
            int deltaX = rawX - this.touchStart.x;
            int deltaY = rawY - this.touchStart.y;
            // The point is set to its position at press time plus the total drag; e.g. pressed at
            // (500,500) on a point at (200,300), a finger at (530,480) moves the point to
            // (230,280).
            this.owner.moveControlPoint(this.index, this.startPos.x + deltaX, this.startPos.y + deltaY);
            GuideLineManager.getInstance().checkGuideBounds(GuideLineManager.getInstance().getActiveId());
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setHeld(false);
            GuideLineManager.getInstance().onHandleRelease(this);
        }

        // Returning true keeps the rest of the gesture coming to this handle.
        return true;
    }
}
