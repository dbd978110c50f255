/*
 * Tracks a two-finger pinch and turns it into a zoom-and-pan matrix. begin records the start
 * distance, the current tool zoom and the canvas point under the first finger. Each update
 * recomputes the zoom from the ratio of finger spans, plus a pan that keeps that canvas point
 * under the first finger. end clears the matrix, while reset seeds fixed points and leaves the
 * state inactive.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Matrix;
import android.graphics.Point;

import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

public class PinchState {
    private Point[] startPoints = new Point[2];
    private Point[] currentPoints = new Point[2];
    private boolean active = false;
    private Matrix matrix = new Matrix();
    private float baseZoom = 1.0f;
    private float baseDistance = 1.0f;
    private float anchorCanvasX = 0.0f;
    private float anchorCanvasY = 0.0f;
    private float zoom = 1.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    final float ratioLimit = 0.5f;

    public void reset() {
        // Fixed points give getPoints something to return before the first pinch, and active is
        // cleared afterwards.
        this.begin(new Point(100, 100), new Point(400, 300));
        this.active = false;
    }

    public void begin(Point p1, Point p2) {
        this.startPoints[0] = p1;
        this.startPoints[1] = p2;
        this.currentPoints[0] = this.startPoints[0];
        this.currentPoints[1] = this.startPoints[1];
        int dx = p1.x - p2.x;
        int dy = p1.y - p2.y;
        this.baseDistance = (float)Math.sqrt(dx * dx + dy * dy);
        // The zoom starts from the tool's current zoom factor, so the pinch scales relative to it.
        this.baseZoom = ToolInterface.getZoomFactor();
        this.zoom = this.baseZoom;
        int[] tcx = new int[]{p1.x};
        int[] tcy = new int[]{p1.y};
        // The first finger is mapped back into canvas coordinates; this anchor point is kept under
        // that finger.
        ToolInterface.invXformCoords(tcx, tcy);
        this.anchorCanvasX = tcx[0];
        this.anchorCanvasY = tcy[0];
        this.recompute();
        this.active = true;
    }

    public void end() {
        this.active = false;
        this.matrix.reset();
    }

    public void update(Point p1, Point p2) {
        this.currentPoints[0] = p1;
        this.currentPoints[1] = p2;
        this.recompute();
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Copies the points into the caller's objects. It returns false, leaving them unchanged, when
     * no points have been recorded.
     */
    public boolean getPoints(Point p1, Point p2) {
        boolean valid = this.currentPoints[0] != null && this.currentPoints[1] != null;
        if (valid) {
            p1.set(this.currentPoints[0].x, this.currentPoints[0].y);
            p2.set(this.currentPoints[1].x, this.currentPoints[1].y);
        }
        return valid;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public float getZoom() {
        return this.zoom;
    }

    private void recompute() {
        int dx = this.currentPoints[1].x - this.currentPoints[0].x;
        int dy = this.currentPoints[1].y - this.currentPoints[0].y;
        float distance = (float)Math.sqrt(dx * dx + dy * dy);
        this.zoom = this.baseZoom;
        // Span changes of 0.5 pixels or less keep the start zoom. With a start span of 200, a
        // start zoom of 1 and a span of 300, the zoom is 1.5.
        if (Math.abs(distance - this.baseDistance) > 0.5f) {
            this.zoom = distance / this.baseDistance * this.baseZoom;
        }
        // The zoom is kept between 0.05 and 25.
        if (this.zoom < 0.05f) {
            this.zoom = 0.05f;
        } else if (this.zoom > 25.0f) {
            this.zoom = 25.0f;
        }
        // Snap to 100% when close to it.
        if (this.zoom > 0.94f && this.zoom < 1.06f) {
            this.zoom = 1.0f;
        }
        // The offset puts the anchor under the first finger: an anchor x of 50, a zoom of 2 and a
        // finger x of 120 give an offset of -20, so the matrix maps 50 to 100 + 20 = 120.
        this.offsetX = this.anchorCanvasX * this.zoom - (float)this.currentPoints[0].x;
        // Offsets under half a pixel are zeroed.
        if (Math.abs(this.offsetX) < 0.5f) {
            this.offsetX = 0.0f;
        }
        this.offsetY = this.anchorCanvasY * this.zoom - (float)this.currentPoints[0].y;
        if (Math.abs(this.offsetY) < 0.5f) {
            this.offsetY = 0.0f;
        }
        // Scaling comes first and translation second, matching the offset formula above.
        this.matrix.setScale(this.zoom, this.zoom);
        this.matrix.postTranslate(-this.offsetX, -this.offsetY);
    }
}
