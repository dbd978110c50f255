/*
 * Turns touch input into an affine transform for an item being edited on the canvas. Committed
 * changes build up in layoutMatrix, while gestureMatrix holds only the gesture in progress;
 * onTouchCommit folds the second into the first, and getMatrix returns the two combined. The mode
 * chosen by setMode decides how touches are read: 1 drags, 2 rotates one finger around the pivot,
 * 3 scales around the scale pivot, and 4 pans with one finger and pans, scales and rotates with
 * two. beginEdit and endEdit bracket an edit, and the 90-degree turns and flips change
 * layoutMatrix at once.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Matrix;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;

public class GestureTransform {
    /**
     * The vector from the pivot to the first touch in modes 2 and 3, or the span between the two
     * fingers in mode 4.
     */
    private float deltaX;
    private float deltaY;
    private float midX;
    private float midY;
    /**
     * Reference length for scaling; in mode 4 it is -1 while one finger is down and the finger
     * span while two are.
     */
    private float startDistance;
    private float startX;
    private float startY;
    private float secondX;
    private float secondY;
    /**
     * The canvas center in screen coordinates, fixed at beginEdit and used as the default center
     * for the 90-degree turns and flips.
     */
    private float originX;
    private float originY;
    /**
     * The finger span at the start of a two-finger gesture, used as the reference for the rotation
     * angle in mode 4.
     */
    private float lastDeltaX;
    private float lastDeltaY;
    private boolean translateMode;
    private boolean rotateMode;
    private boolean zoomMode;
    private boolean freeMode;
    private float pivotX;
    private float pivotY;
    private float scalePivotX;
    private float scalePivotY;
    /**
     * Upper limit on the total scale; any negative value means no limit.
     */
    private float maxScale;
    private Matrix layoutMatrix;
    private Matrix gestureMatrix;
    private Matrix combinedMatrix;
    /**
     * Gates the two-finger scaling branch of onTouchMove; it is cleared on each single-finger
     * touch down and on each commit.
     */
    private boolean scaleActive;
    /**
     * True between beginEdit and endEdit.
     */
    private boolean locked = false;

    public GestureTransform() {
        this.layoutMatrix = new Matrix();
        this.gestureMatrix = new Matrix();
        this.combinedMatrix = new Matrix();
        this.maxScale = -1.0f;
        this.translateMode = true;
        this.scaleActive = false;
        this.rotateMode = false;
        this.zoomMode = false;
        this.freeMode = false;
    }

    /**
     * Returns false without changing any state when an edit is already open. Otherwise it clears
     * both matrices, puts the pivots at the canvas center and drops the scale limit.
     */
    public boolean beginEdit() {
        if (this.locked) {
            return false;
        }
        this.locked = true;
        this.layoutMatrix.reset();
        this.gestureMatrix.reset();
        // The matrices are reset first, so the center is mapped through an identity layoutMatrix.
        this.resetToCanvasCenter();
        this.maxScale = -1.0f;
        return true;
    }

    public void onTouchDown(TouchEvent e) {
        int touchCount = e.pointerCount;
        if (touchCount == 1) {
            // A single finger records its offset from the pivot, the start vector for the rotation
            // angle.
            if (this.rotateMode) {
                this.deltaX = e.position.x - this.pivotX;
                this.deltaY = e.position.y - this.pivotY;
            } else if (this.zoomMode) {
                this.deltaX = e.position.x - this.scalePivotX;
                this.deltaY = e.position.y - this.scalePivotY;
                // Zoom ratios later divide by this distance, so the finger's distance from the
                // scale pivot at touch down means scale 1.
                this.startDistance = (float)Math.sqrt(this.deltaX * this.deltaX + this.deltaY * this.deltaY);
            }
            this.scaleActive = false;
            this.startX = e.position.x;
            this.startY = e.position.y;
        }
        if (this.freeMode) {
            if (touchCount == 1) {
                this.midX = e.position.x;
                this.midY = e.position.y;
                // A negative startDistance marks the one-finger state, which onTouchMove uses to
                // notice a change in pointer count.
                this.startDistance = -1.0f;
            } else if (touchCount == 2) {
                this.startX = e.points[0].x;
                this.startY = e.points[0].y;
                this.secondX = e.points[1].x;
                this.secondY = e.points[1].y;
                // Panning in mode 4 is measured from this midpoint, and the span vector below is
                // kept in lastDeltaX/Y as the angle reference.
                this.midX = (this.startX + this.secondX) / 2.0f;
                this.midY = (this.startY + this.secondY) / 2.0f;
                this.deltaX = this.secondX - this.startX;
                this.deltaY = this.secondY - this.startY;
                this.lastDeltaX = this.deltaX;
                this.lastDeltaY = this.deltaY;
                this.startDistance = (float)Math.sqrt(this.deltaX * this.deltaX + this.deltaY * this.deltaY);
            }
        }
    }

    public void onTouchMove(TouchEvent e) {
        int touchCount = e.pointerCount;
        float angle = 0.0f;
        if (this.scaleActive && touchCount >= 2) {
            float dx = e.points[1].x - e.points[0].x;
            float dy = e.points[1].y - e.points[0].y;
            float deltaDist = (float)Math.sqrt(dx * dx + dy * dy);
            float scaleLeft = 1.0f;
            float scaleTop = 1.0f;
            // Changes in the finger span under 10 pixels leave the scale at 1.
            if (!(Math.abs(deltaDist - this.startDistance) < 10.0f)) {
                scaleLeft = deltaDist / this.startDistance;
                scaleTop = scaleLeft;
            }
            scaleLeft = (float)Math.min((float)Math.max(0.2, scaleTop), 2.0);
            scaleTop = (float)Math.min((float)Math.max(0.2, scaleLeft), 2.0);
            float x = (e.points[1].x + e.points[0].x) / 2;
            float y = (e.points[1].y + e.points[0].y) / 2;
            // mapRadius gives the scale that results from this factor on top of the committed
            // layoutMatrix, which is the value checked against maxScale.
            float newScale = this.layoutMatrix.mapRadius(scaleLeft);
            if (!(this.maxScale < 0.0f) && !(newScale <= this.maxScale)) {
                // Over the limit, the factor is cut so the total equals maxScale. With a committed
                // scale of 2, a factor of 3 and a limit of 4, newScale is 6 and the factor becomes
                // 3 * 4 / 6 = 2.
                this.gestureMatrix.setScale(this.maxScale * scaleLeft / newScale, scaleLeft * this.maxScale / newScale, x, y);
            } else {
                this.gestureMatrix.setScale(scaleLeft, scaleTop, x, y);
            }
        } else if (this.translateMode && touchCount == 1) {
            float dx = e.position.x - this.startX;
            float dy = e.position.y - this.startY;
            // Each axis has a 5-pixel dead zone, and past it the full offset applies at once, so a
            // dx of 4 gives 0 and a dx of 6 gives 6.
            if (Math.abs(dx) < 5.0f) {
                dx = 0.0f;
            }
            if (Math.abs(dy) < 5.0f) {
                dy = 0.0f;
            }
            this.gestureMatrix.setTranslate(dx, dy);
        } else if (this.rotateMode && touchCount == 1) {
            float dx = e.position.x - this.pivotX;
            float dy = e.position.y - this.pivotY;
            // The y values are negated to turn screen coordinates, where y grows downward, into
            // the usual math orientation before taking angles; the radian difference is then
            // converted to degrees.
            angle = (float)(this.angleBetween(this.deltaX, this.deltaY * -1.0f, dx, dy * -1.0f) * 180.0f / Math.PI);
            // The 5-degree dead zone is taken off the result so rotation starts smoothly: 12
            // degrees gives 7, and 3 gives 0.
            if (Math.abs(angle) < 5.0f) {
                angle = 0.0f;
            } else if (angle >= 5.0f) {
                angle -= 5.0f;
            } else {
                angle += 5.0f;
            }
            // Only one full turn is removed, which brings angles just past a full turn back into
            // range.
            if (angle > 360.0f) {
                angle -= 360.0f;
            } else if (angle < -360.0f) {
                angle += 360.0f;
            }
            this.gestureMatrix.setRotate(angle, this.pivotX, this.pivotY);
        } else if (this.zoomMode && touchCount == 1) {
            float dx = e.position.x - this.scalePivotX;
            float dy = e.position.y - this.scalePivotY;
            float deltaDist = (float)Math.sqrt(dx * dx + dy * dy);
            float scaleLeft = 1.0f;
            float scaleTop = 1.0f;
            // As with rotation, the dead zone is taken off the change in distance. With a start
            // distance of 100 and a finger 150 away, the ratio is 145 / 100 = 1.45.
            if (!(Math.abs(deltaDist - this.startDistance) < 5.0f)) {
                if (deltaDist > this.startDistance) {
                    deltaDist -= 5.0f;
                } else {
                    deltaDist += 5.0f;
                }
                scaleLeft = deltaDist / this.startDistance;
                scaleTop = scaleLeft;
            }
            // The single-finger zoom factor is clamped to 0.2 through 5, a wider upper bound than
            // the 2 used for two-finger scaling.
            scaleLeft = (float)Math.min((float)Math.max(0.2, scaleTop), 5.0);
            scaleTop = (float)Math.min((float)Math.max(0.2, scaleLeft), 5.0);
            float newScale = this.layoutMatrix.mapRadius(scaleLeft);
            if (!(this.maxScale < 0.0f) && !(newScale <= this.maxScale)) {
                this.gestureMatrix.setScale(this.maxScale * scaleLeft / newScale, scaleLeft * this.maxScale / newScale, this.scalePivotX, this.scalePivotY);
            } else {
                this.gestureMatrix.setScale(scaleLeft, scaleTop, this.scalePivotX, this.scalePivotY);
            }
        } else if (this.freeMode) {
            float x = 0.0f;
            float y = 0.0f;
            float spanX = 0.0f;
            float spanY = 0.0f;
            float deltaDist = -1.0f;
            // A change in the number of pointers commits the gesture so far and restarts it.
            if (touchCount == 1) {
                // A positive startDistance here means the last start had two fingers, and a
                // negative one in the branch below means it had one.
                if (this.startDistance > 0.0f) {
                    this.onTouchCommit(e);
                    this.onTouchDown(e);
                }
                x = e.position.x;
                y = e.position.y;
            } else if (touchCount == 2) {
                if (this.startDistance < 0.0f) {
                    this.onTouchCommit(e);
                    this.onTouchDown(e);
                }
                x = (e.points[0].x + e.points[1].x) / 2.0f;
                y = (e.points[0].y + e.points[1].y) / 2.0f;
                spanX = e.points[1].x - e.points[0].x;
                spanY = e.points[1].y - e.points[0].y;
                deltaDist = (float)Math.sqrt(spanX * spanX + spanY * spanY);
            }
            // The pan is measured from the start point or midpoint, with the same 5-pixel dead
            // zone per axis as mode 1.
            float dx = x - this.midX;
            float dy = y - this.midY;
            if (Math.abs(dx) < 5.0f) {
                dx = 0.0f;
            }
            if (Math.abs(dy) < 5.0f) {
                dy = 0.0f;
            }
            if (touchCount == 1) {
                DebugLog.log("RS", String.valueOf(dx) + ":" + String.valueOf(dy));
            }
            // The pan is set first; scale and rotation are then applied after it, both about the
            // current midpoint.
            this.gestureMatrix.setTranslate(dx, dy);
            if (deltaDist > 0.0f && this.startDistance > 0.0f) {
                if (Math.abs(deltaDist - this.startDistance) < 5.0f) {}
                // Unlike modes 2 and 3, this ratio has no dead zone; it is clamped to 0.2 through
                // 5 and limited by maxScale in the same way.
                float ratio = deltaDist / this.startDistance;
                float scaleLeft = (float)Math.min((float)Math.max(0.2, ratio), 5.0);
                float scaleTop = (float)Math.min((float)Math.max(0.2, ratio), 5.0);
                float newScale = this.layoutMatrix.mapRadius(scaleLeft);
                if (!(this.maxScale < 0.0f) && !(newScale <= this.maxScale)) {
                    this.gestureMatrix.postScale(this.maxScale * scaleLeft / newScale, scaleLeft * this.maxScale / newScale, x, y);
                } else {
                    this.gestureMatrix.postScale(scaleLeft, scaleTop, x, y);
                }
                // The angle is measured between the span at the start of the two-finger gesture
                // and the current span, with y flipped as in mode 2.
                angle = this.toDegrees(this.angleBetween(this.lastDeltaX, this.lastDeltaY * -1.0f, spanX, spanY * -1.0f));
                this.gestureMatrix.postRotate(angle, x, y);
            }
        }
    }

    public void onTouchCommit(TouchEvent e) {
        // postConcat applies the finished gesture after everything committed before it; the
        // gesture is then reset so the next move starts from identity.
        this.layoutMatrix.postConcat(this.gestureMatrix);
        this.gestureMatrix.reset();
        this.scaleActive = false;
    }

    /**
     * Returns true only if an edit was open, and clears the lock so beginEdit can start a new one.
     */
    public boolean endEdit() {
        if (this.locked) {
            this.locked = false;
            return true;
        }
        return false;
    }

    public Matrix getMatrix() {
        // The same Matrix object is returned and refilled by every call, so a caller that needs
        // the value later must copy it.
        this.combinedMatrix.set(this.layoutMatrix);
        this.combinedMatrix.postConcat(this.gestureMatrix);
        return this.combinedMatrix;
    }

    /**
     * Ids other than 1 to 4 leave the current mode unchanged.
     */
    public void setMode(int modeId) {
        switch (modeId) {
            case 1: {
                this.translateMode = true;
                this.rotateMode = false;
                this.zoomMode = false;
                this.freeMode = false;
                break;
            }
            case 2: {
                this.translateMode = false;
                this.rotateMode = true;
                this.zoomMode = false;
                this.freeMode = false;
                break;
            }
            case 3: {
                this.translateMode = false;
                this.rotateMode = false;
                this.zoomMode = true;
                this.freeMode = false;
                break;
            }
            case 4: {
                this.freeMode = true;
                this.translateMode = false;
                this.rotateMode = false;
                this.zoomMode = false;
            }
        }
    }

    public int getMode() {
        // The flags are checked in the order 1, 2, 3, 4, and 0 is returned only if none of them is
        // set.
        return this.translateMode ? 1 : (this.rotateMode ? 2 : (this.zoomMode ? 3 : (this.freeMode ? 4 : 0)));
    }

    public void rotateLeft90() {
        // The canvas center from beginEdit is mapped through the current transform to find where
        // it now sits on screen. That point is the center of the turn, unless mode 2 or 3 supplies
        // its pivot.
        float[] v = new float[]{this.originX, this.originY};
        this.getMatrix().mapPoints(v);
        float x = v[0];
        float y = v[1];
        if (this.rotateMode || this.zoomMode) {
            x = this.pivotX;
            y = this.pivotY;
        }
        // gestureMatrix serves as scratch space, so any gesture not yet committed is dropped; the
        // turn goes straight into layoutMatrix.
        this.gestureMatrix.setRotate(-90.0f, x, y);
        this.layoutMatrix.postConcat(this.gestureMatrix);
        this.gestureMatrix.reset();
    }

    public void rotateRight90() {
        // The steps are the same as in rotateLeft90, with +90 degrees instead of -90.
        float[] v = new float[]{this.originX, this.originY};
        this.getMatrix().mapPoints(v);
        float x = v[0];
        float y = v[1];
        if (this.rotateMode || this.zoomMode) {
            x = this.pivotX;
            y = this.pivotY;
        }
        this.gestureMatrix.setRotate(90.0f, x, y);
        this.layoutMatrix.postConcat(this.gestureMatrix);
        this.gestureMatrix.reset();
    }

    public void flip(boolean horizontal, boolean vertical) {
        // The mirror axes run through the same center as the 90-degree turns.
        float[] v = new float[]{this.originX, this.originY};
        this.getMatrix().mapPoints(v);
        float x = v[0];
        float y = v[1];
        if (this.rotateMode || this.zoomMode) {
            x = this.pivotX;
            y = this.pivotY;
        }
        if (horizontal) {
            this.layoutMatrix.postScale(-1.0f, 1.0f, x, y);
        }
        if (vertical) {
            this.layoutMatrix.postScale(1.0f, -1.0f, x, y);
        }
        // Both flips go straight into layoutMatrix, and the gesture in progress is discarded.
        this.gestureMatrix.reset();
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    /**
     * The rotation pivot and the scale pivot are always set together here.
     */
    public void setPivot(float x, float y) {
        this.pivotX = x;
        this.scalePivotX = x;
        this.pivotY = y;
        this.scalePivotY = y;
    }

    /**
     * A negative value turns the limit off.
     */
    public void setMaxScale(float max) {
        this.maxScale = max;
    }

    private void resetToCanvasCenter() {
        // The canvas center is converted to screen coordinates by the native layer code, then
        // mapped through layoutMatrix before it becomes the origin and both pivots.
        float[] x = new float[]{LayerNativeInterface.getCanvasWidth() / 2};
        float[] y = new float[]{LayerNativeInterface.getCanvasHeight() / 2};
        LayerNativeInterface.layerStackToScreenCoords(x, y);
        float[] v = new float[]{x[0], y[0]};
        this.layoutMatrix.mapPoints(v);
        this.originX = this.scalePivotX = this.pivotX = v[0];
        this.originY = this.scalePivotY = this.pivotY = v[1];
    }

    private float angleBetween(float x, float y, float rX, float rY) {
        float theta = this.polarAngle(x, y);
        // The result is the start angle minus the current angle, in radians, with no wrapping into
        // a fixed range.
        return theta - this.polarAngle(rX, rY);
    }

    private float toDegrees(float radians) {
        return (float)(radians * 180.0f / Math.PI);
    }

    // Angle of the vector (x, y) in radians.
    private float polarAngle(float x, float y) {
        // When x is near zero the arctangent is not used, and a fixed angle picked by the sign of
        // y is taken instead.
        float quad = y > 0.0f ? (float)(Math.PI / 2) : (float)(4.71238898038469);
        if (Math.abs(x) > 1.0E-5) {
            quad = (float)Math.atan(y / x);
        }
        // atan covers only the right half-plane, so vectors pointing left get half a turn added.
        if (x < 0.0f) {
            quad = (float)(quad + Math.PI);
        }
        return quad;
    }
}
