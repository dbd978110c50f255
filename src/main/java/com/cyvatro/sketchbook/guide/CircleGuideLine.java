/*
 * Draws a dashed circle guide centred on control point 0 and passing through control point 1, and
 * snaps stroke points onto a circle around that centre. setCPs copies the two points, stores
 * canvas-coordinate copies in screenPoints and creates one GuideHandle per point; dragging a
 * handle calls moveControlPoint, and getControlPoint maps the canvas copy back to view
 * coordinates. A stroke runs startTouch, which fixes the snap radius and first snapped point, then
 * snapToGuide for each point, which also fills interpPoints with the arc between successive
 * snapped points, and finally endTouch. setCPs must run before onDraw or any touch, because the
 * constructor leaves both control point slots null.
 */
package com.cyvatro.sketchbook.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.DisplayUtils;

import java.util.ArrayList;

/**
 * 圆
 */
public class CircleGuideLine extends FrameLayout implements GuideLine {

    /// The distance within which the user touch will snap to the line
    private float snapDistance = DisplayUtils.toPixelsF(24);
    /**
     * Width and height given to each handle's layout params in createManipulators, converted
     * through DisplayUtils.toPixels.
     */
    private int handleSize = DisplayUtils.toPixels(44);

    private boolean visible = false;
    /**
     * True from startTouch until endTouch; isTouchActive reports it, and
     * GuideLineManager.handleTouch only snaps points while it is true.
     */
    private boolean dirty = false;

    /**
     * Canvas-coordinate copies of controlPoints filled by updateScreenPoint; getControlPoint and
     * onConfigurationChanged map them back to view coordinates, so the guide keeps its place on
     * the drawing.
     */
    private PointF[] screenPoints;
    /**
     * Index 0 is the circle's centre and index 1 a point on its rim, both in this view's
     * coordinates; clampControlPoints also centres the handles on them.
     */
    private PointF[] controlPoints;
    private int[] cpTrackIDs;

    private int guideId;

    /**
     * Built lazily; the handle at index i drags controlPoints[i].
     */
    private ArrayList manipulators;
    /**
     * Points along the circle from the previous snapped point to the newest one, rebuilt by each
     * snapToGuide call.
     */
    private ArrayList interpPoints;
    private boolean snapEnabled = true;
    /**
     * Last point placed on the circle; startTouch creates it, and updateInterpPoints reads it as
     * the start of the arc before snapToGuide overwrites it.
     */
    private PointF snappedPoint;
    /**
     * Snap radius for the current stroke, fixed in startTouch; onDraw works out its own radius
     * from the control points instead.
     */
    private float radius;

    public CircleGuideLine(Context context) {
        super(context);
        this.screenPoints = null;
        this.controlPoints = null;
        this.cpTrackIDs = null;
        this.manipulators = null;
        this.radius = 0f;
        this.dashPaint = null;
        this.interpPoints = new ArrayList();
        // The view uses a software layer, and onDraw strokes the circle with a DashPathEffect.
        // Background colour 0 is fully transparent, so the drawing below stays visible.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setBackgroundColor(0);
        // Two empty slots; setCPs replaces the array with filled points.
        this.controlPoints = new PointF[2];
    }

    @Override
    public void hide() {
        this.visible = false;
        // GONE also takes the child handles out of layout and touch handling.
        this.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        this.visible = true;
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is built on the first draw and reused for every later draw.
        if(this.dashPaint == null) {
            this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Dashes and gaps are 5 px each, and the pattern starts 1 px in.
            DashPathEffect effect = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
            this.dashPaint.setPathEffect(effect);
            this.dashPaint.setStyle(Paint.Style.STROKE);
        }
        // The radius is the distance between the two control points; e.g. centre (100,100) and rim
        // (130,140) give 50.
        float radius = (float) Math.sqrt((this.controlPoints[1].x - this.controlPoints[0].x)*(this.controlPoints[1].x - this.controlPoints[0].x)+(this.controlPoints[1].y - this.controlPoints[0].y)*(this.controlPoints[1].y - this.controlPoints[0].y));
        canvas.drawCircle(this.controlPoints[0].x, this.controlPoints[0].y,radius,this.dashPaint);
    }

    private Paint dashPaint;

    /**
     * 获取吸附点
     */
    @Override
    public PointF snapToGuide(PointF point) {
        // Projects the point radially onto the stroke's circle: the y difference is negated so
        // angleOf measures counter-clockwise with y up, then x = cx + r·cos and y = cy − r·sin.
        // E.g. centre (0,0), radius 10 and point (3,−4) give angle atan(4/3) ≈ 0.927 and the
        // snapped point (6,−8). startTouch must have run first, because this reads and updates
        // snappedPoint.
        float angle;
        double tempX = 0.0f, tempY = 0.0f;
        angle = this.angleOf(point.x - this.controlPoints[0].x, -point.y + this.controlPoints[0].y);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        tempX = this.controlPoints[0].x + radius*cos;
        tempY = this.controlPoints[0].y - radius*sin;
        PointF snapped =  new PointF((float) tempX, (float) tempY);
        // The arc has to be built before snappedPoint is overwritten, since updateInterpPoints
        // takes its start angle from the previous snapped point.
        this.updateInterpPoints(snapped);
        this.snappedPoint.set(snapped.x, snapped.y);
        return snapped;
    }



    /**
     * Returns the live list, which the next snapToGuide clears and refills, so a caller that keeps
     * the points must copy them first.
     */
    public ArrayList getInterpPoints() {
        return interpPoints;
    }

    private void updateInterpPoints(PointF pointF) {
        // Rebuilds interpPoints as circle points stepping about 5 degrees from the previous
        // snapped angle toward the new one, and always ends with the new point. prevA holds the
        // signed turn from the old point to the new one, kept within ±π by angleDelta, so newA −
        // prevA is the old angle and itl starts one step past it. E.g. a turn of 0.2 rad to newA =
        // 1.0 gives n = 2 and points at about 0.887, 0.975 and then 1.0.
        interpPoints.clear();
        double sin, cos;
        double tempX = 0f, tempY = 0f;
        float currDx = pointF.x - this.controlPoints[0].x;
        float currDy = -pointF.y + this.controlPoints[0].y;
        float prevDx = this.snappedPoint.x - this.controlPoints[0].x;
        float prevDy = -this.snappedPoint.y + this.controlPoints[0].y;
        float prevA = angleDelta(prevDx, prevDy, currDx, currDy);
        float newA = angleOf(currDx, currDy);
        // about 5 degrees per step
        double step = 0.0872664625997;
        int n = (int) (Math.abs(prevA) / step);
        // A turn smaller than one step uses the turn itself as the step; for a positive turn this
        // puts itl exactly at newA, so only the final point is added.
        if (n == 0) {
            step = prevA;
        }
        // With the 5-degree step, this gives the step the turn's sign, so a negative turn walks
        // the angle downward in the second loop.
        step *= (prevA >= 0 ? 1 : -1);
        double itl = newA - prevA + step;
        if (itl < newA && step > 0.0) {
            while (itl < newA) {
                sin = Math.sin(itl);
                cos = Math.cos(itl);
                tempX = this.controlPoints[0].x + radius*cos;
                tempY = this.controlPoints[0].y - radius*sin;
                interpPoints.add(new PointF((float) tempX, (float) tempY));
                itl += step;
            }
        } else if (itl > newA && step < 0.0) {
            while (itl > newA) {
                sin = Math.sin(itl);
                cos = Math.cos(itl);
                tempX = this.controlPoints[0].x + radius*cos;
                tempY = this.controlPoints[0].y - radius*sin;
                interpPoints.add(new PointF((float) tempX, (float) tempY));
                itl += step;
            }

        }
        // The new point is appended last, whatever the loops added.
        sin = Math.sin(newA);
        cos = Math.cos(newA);
        tempX = this.controlPoints[0].x + radius*cos;
        tempY = this.controlPoints[0].y - radius*sin;
        interpPoints.add(new PointF((float) tempX, (float) tempY));

    }


    /**
     * 获取角度
     */
    private float angleOf(float x, float y) {
        // Returns the angle of (x, y) in radians, counter-clockwise from the positive x axis with
        // y up: atan covers x > 0 in (−π/2, π/2), and adding π covers x < 0 in (π/2, 3π/2). For
        // |x| ≤ 1e-8 the preset π/2 (y > 0) or 3π/2 is used in place of atan, which avoids
        // dividing by zero. E.g. (−1, 1) gives atan(−1) + π = 3π/4.
        double a;
        if(y > 0) {
            a = Math.PI/2;
        } else {
            a = Math.PI*3/2;
        }

        if(Math.abs(x) > 0.00000001) {
            a = Math.atan(1.0F * y / x);
        }


        if(x < 0)
            return (float)(a + Math.PI);
        else
            return (float)a;
    }

    private float angleDelta(float fromX, float fromY, float toX, float toY) {
        // Returns the signed turn from the first vector's angle to the second's, wrapped into [−π,
        // π] so a move across the seam where angleOf jumps from 3π/2 back to −π/2 counts the short
        // way round. E.g. angles −1.5 and 4.7 differ by 6.2, which wraps to about −0.083.
        float a1 = angleOf(fromX, fromY);
        float a2 = angleOf(toX, toY);
        double delta = a2 - a1;
        if(delta > 0 && delta > Math.PI) {
            delta -= 2*Math.PI;
        } else if(delta < 0 && delta < (-Math.PI)){
            delta += 2*Math.PI;
        }
        return (float)delta;
    }

    @Override
    public PointF getControlPoint(int n) {
        // Only indices 0 and 1 exist; larger ones give null.
        if(n >= this.getRequiredCP()) {
            return null;
        } else {
            // Builds the canvas copies on first use if setCPs has not created them yet.
            if(this.screenPoints == null) {
                int l = this.controlPoints.length;
                this.screenPoints = new PointF[l];

                for(int i = 0; i < l; ++i) {
                    this.screenPoints[i] = new PointF();
                    this.updateScreenPoint(i);
                }
            }

            // A fresh PointF is returned, so callers such as GuideHandle cannot move the stored
            // point by changing it; the tracker maps it from canvas back to view coordinates.
            PointF p = new PointF();
            p.set(this.screenPoints[n].x, this.screenPoints[n].y);
            SketchBook.getInstance().getOrientationTracker().mapPointFToView(p);
            return p;
        }
    }

    public int[] getCPTrackID() {
        return this.cpTrackIDs;
    }

    @Override
    public int getID() {
        return this.guideId;
    }

    @Override
    public ArrayList getManipulators() {
        if(this.manipulators == null) {
            this.createManipulators();
        }

        return this.manipulators;
    }

    public int getRequiredCP() {
        return 2;
    }

    public int getType() {
        // The same key 5 under which GuideLineManager creates and stores the circle guide.
        return 5;
    }

    public void setCPTrackID(int[] n) {
        this.cpTrackIDs = n;
    }

    @Override
    public void setCPs(PointF[] p) {
        int l = 0;

        // The incoming points are copied into new objects, so later changes to the caller's array
        // do not move the guide; p needs at least two entries.
        this.controlPoints = new PointF[2];
        this.controlPoints[0] = new PointF();
        this.controlPoints[1] = new PointF();
        this.controlPoints[0].x = p[0].x;
        this.controlPoints[0].y = p[0].y;
        this.controlPoints[1].x = p[1].x;
        this.controlPoints[1].y = p[1].y;
        if(this.screenPoints == null) {
            l = this.controlPoints.length;
            this.screenPoints = new PointF[l];

            for(int i = 0; i < l; ++i) {
                this.screenPoints[i] = new PointF();
            }
        }

        for(l = 0; l < this.controlPoints.length; ++l) {
            this.updateScreenPoint(l);
        }

        // Handles are created only on the first call; later calls keep the existing ones.
        this.createManipulators();
        // Repositions the handles and checks whether the guide has left the bounds; the lookup
        // uses id 5, so GuideLineManager must already hold this guide under that key.
        GuideLineManager.getInstance().checkGuideBounds(5);
    }

    @Override
    public void setID(int id) {
        this.guideId = id;
    }

    /**
     * 设置触摸点
     */
    @Override
    public void startTouch(PointF p) {
        // Fixes the stroke's circle: a touch within snapDistance of the guide circle is projected
        // along the ray from the centre onto it, and any other touch defines a concentric circle
        // through itself. E.g. centre (0,0), rim (100,0) and touch (66,88) give a distance of 110;
        // if snapDistance is at least 10, scale = 100/110 and the snapped point is (60,80). Either
        // way dirty becomes true, so the manager snaps every later point until endTouch.
        if(this.snapEnabled) {
            radius = (float) Math.sqrt((this.controlPoints[1].x - this.controlPoints[0].x)*(this.controlPoints[1].x - this.controlPoints[0].x)+(this.controlPoints[1].y - this.controlPoints[0].y)*(this.controlPoints[1].y - this.controlPoints[0].y));
            float currRadius = (float) Math.sqrt((p.x - this.controlPoints[0].x)*(p.x - this.controlPoints[0].x)+(p.y - this.controlPoints[0].y)*(p.y - this.controlPoints[0].y));

            this.snappedPoint = new PointF();
            if(Math.abs(currRadius - radius) <= this.snapDistance) {

                float scale = radius/currRadius;
                this.snappedPoint.x = this.controlPoints[0].x + (p.x - this.controlPoints[0].x)*scale;
                this.snappedPoint.y = this.controlPoints[0].y - scale*(this.controlPoints[0].y - p.y);
            } else {
                this.snappedPoint.x = p.x;
                this.snappedPoint.y = p.y;
                radius = (float) Math.sqrt((snappedPoint.x - this.controlPoints[0].x)*(snappedPoint.x - this.controlPoints[0].x)+(snappedPoint.y - this.controlPoints[0].y)*(snappedPoint.y - this.controlPoints[0].y));

            }

            this.dirty = true;
        } else {
            this.snappedPoint = new PointF();
            this.snappedPoint.x = p.x;
            this.snappedPoint.y = p.y;
            radius = (float) Math.sqrt((snappedPoint.x - this.controlPoints[0].x)*(snappedPoint.x - this.controlPoints[0].x)+(snappedPoint.y - this.controlPoints[0].y)*(snappedPoint.y - this.controlPoints[0].y));

            this.dirty = true;
        }
    }

    @Override
    public void endTouch() {
        this.dirty = false;
    }

    @Override
    public boolean isTouchActive() {
        return this.dirty;
    }

    /**
     * 创建控制点手柄
     */
    private void createManipulators() {
        // Adds one square handle of handleSize per control point as a child view, passing its
        // index so it drags that point; nothing happens once the list exists.
        if(this.controlPoints != null && this.controlPoints.length > 0) {
            if(this.manipulators == null) {
                this.manipulators = new ArrayList();

                for(int i = 0; i < this.controlPoints.length; ++i) {
                    GuideHandle handle = new GuideHandle(SketchBook.getInstance(), i, this);
                    this.manipulators.add(handle);
                    this.addView(handle, new LayoutParams(this.handleSize, this.handleSize));
                }
            }
        }
    }

    @Override
    public void clampControlPoints(Rect rect) {
        float clampedX;
        // Each control point outside rect is pulled to the nearest point of rect, one axis at a
        // time, and its canvas copy refreshed. E.g. rect (0,0,1000,800) moves (1200,−50) to
        // (1000,0).
        if(!rect.contains((int)this.controlPoints[0].x, (int)this.controlPoints[0].y)) {
            clampedX = this.controlPoints[0].x < (float)rect.left?rect.left:this.controlPoints[0].x;
            clampedX = clampedX > rect.right?rect.right:clampedX;
            float clampedY = this.controlPoints[0].y < (float)rect.top?rect.top:this.controlPoints[0].y;
            clampedY = clampedY > rect.bottom?rect.bottom:clampedY;
            this.controlPoints[0].x = clampedX;
            this.controlPoints[0].y = clampedY;
            this.updateScreenPoint(0);
        }

        if(!rect.contains((int)this.controlPoints[1].x, (int)this.controlPoints[1].y)) {
            clampedX = this.controlPoints[1].x < (float)rect.left?rect.left:this.controlPoints[1].x;
            clampedX = clampedX > rect.right?rect.right:clampedX;
            float clampedY = this.controlPoints[1].y < (float)rect.top?rect.top:this.controlPoints[1].y;
            clampedY = clampedY > rect.bottom?rect.bottom:clampedY;
            this.controlPoints[1].x = clampedX;
            this.controlPoints[1].y = clampedY;
            this.updateScreenPoint(1);
        }

        // Every handle is then laid out centred on its control point using its measured size.
        if(this.manipulators != null && this.manipulators.size() != 0) {
            for(int i = 0; i < this.manipulators.size(); ++i) {
                GuideHandle view = (GuideHandle)this.manipulators.get(i);
                int l = (int) this.controlPoints[i].x - view.getMeasuredWidth() / 2;
                int t = (int) this.controlPoints[i].y - view.getMeasuredHeight() / 2;
                view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
            }
        }

    }

    @Override
    public void moveControlPoint(int index, float x, float y) {
        // Dragging the centre (index 0) shifts the rim point by the same amount, so the radius
        // stays; dragging the rim changes only the radius. E.g. centre (100,100) moved to (120,90)
        // takes rim (150,100) to (170,90).
        if(index >= 0 && index < this.controlPoints.length) {
            float dx;
            if(index == 0) {
                dx = x - this.controlPoints[0].x;
                float dy = y - this.controlPoints[0].y;
                this.controlPoints[0].x = x;
                this.controlPoints[0].y = y;
                this.controlPoints[1].x += dx;
                this.controlPoints[1].y += dy;
                this.updateScreenPoint(0);
                this.updateScreenPoint(1);
            } else {
                this.controlPoints[1].x = x;
                this.controlPoints[1].y = y;
                this.updateScreenPoint(1);
            }

            // Redraws the dashed circle at its new place.
            this.invalidate();
        }
    }

    /**
     * 更新位置CP
     */
    private void updateScreenPoint(int n) {
        // Skipped while the sketch view has no canvas, which leaves the earlier canvas copy in
        // place.
        if(SketchBook.getInstance().getSketchView().getCanvas() != null) {
            CanvasOrientation tracker = SketchBook.getInstance().getOrientationTracker();
            this.screenPoints[n].set(this.controlPoints[n].x, this.controlPoints[n].y);
            tracker.mapPointFToCanvas(this.screenPoints[n]);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // After a configuration change each control point is rebuilt from its canvas copy mapped
        // through the tracker's current orientation, so the guide keeps its place on the drawing;
        // the canvas copies are then refreshed and the active guide's bounds checked again.
        int l = this.controlPoints.length;

        for(int i = 0; i < l; ++i) {
            float mx = this.getControlPoint(i).x;
            float my = this.getControlPoint(i).y;
            this.controlPoints[i].x = mx;
            this.controlPoints[i].y = my;
            this.updateScreenPoint(i);
        }

        GuideLineManager.getInstance().checkGuideBounds(GuideLineManager.getInstance().getActiveId());
    }
}
