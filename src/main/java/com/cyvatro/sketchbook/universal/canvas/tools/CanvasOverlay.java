package com.cyvatro.sketchbook.universal.canvas.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

import java.util.ArrayList;

/**
 * Transparent view over the canvas that previews the shape being drawn in a shape mode (1 line,
 * 2 rectangle, 3 oval) from the stroke's start point to its current point. It is shared: each
 * user takes a reference, and the owner removes it when the last one is given back.
 */
public class CanvasOverlay extends View {

    private ArrayList refs = new ArrayList();
    private boolean visibilityLocked = false;
    private int shapeMode = 0;
    private PointF startPoint = null;
    private PointF endPoint = null;
    private Paint paint = new Paint();
    private RectF shapeRect = new RectF();

    public CanvasOverlay(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF404040);
        paint.setStrokeWidth(DisplayUtils.toPixels(2));
    }

    /**
     * A user is counted once however often it adds itself.
     */
    public void addRef(Object user) {
        if (!refs.contains(user))
            refs.add(user);
    }

    public void removeRef(Object user) {
        refs.remove(user);
    }

    public int getRefCount() {
        return refs.size();
    }

    public boolean isVisibilityLocked() {
        return visibilityLocked;
    }

    public void setBrushShapeMode(int mode) {
        shapeMode = mode;
        invalidate();
    }

    /**
     * Forgets the previous shape, so nothing is drawn until the next stroke starts.
     */
    public void reset() {
        startPoint = null;
        endPoint = null;
        invalidate();
    }

    public void setStartPoint(PointF p) {
        startPoint = new PointF(p.x, p.y);
        endPoint = null;
        invalidate();
    }

    public void setEndPoint(PointF p) {
        endPoint = new PointF(p.x, p.y);
        invalidate();
    }

    public void refreshOverlay() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startPoint == null || endPoint == null)
            return;
        shapeRect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
        switch (shapeMode) {
            case 1:
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
                break;
            case 2:
                canvas.drawRect(shapeRect, paint);
                break;
            case 3:
                canvas.drawOval(shapeRect, paint);
                break;
        }
    }
}
