/*
 * Routes canvas input to one of three touch modes, each built on the same CanvasHost: a base image
 * layer, a pinch-driven layer preview and a text overlay. At most one mode is current at a time.
 * Touch, rotate, flip, pivot and transform calls go to the current mode; with none current they do
 * nothing or return fixed defaults. Activating a mode deactivates a different mode that is still
 * active, while deactivating clears the current slot only if that mode held it. Size, surface and
 * configuration calls always go to the base mode.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import com.cyvatro.sketchbook.CanvasOrientation;
import com.cyvatro.sketchbook.editordialogs.TextItem;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;

public class CanvasModeController {
    /**
     * Null until a mode is activated, and null again after the current mode is deactivated; every
     * forwarding method checks it first.
     */
    private TouchMode currentMode = null;
    private ImageLayer baseMode = null;
    private LayerPreviewMode pinchMode = null;
    private OverlayMode overlayMode;

    public CanvasModeController(CanvasHost canvasView) {
        this.baseMode = new ImageLayer(canvasView);
        this.pinchMode = new LayerPreviewMode(canvasView);
        this.overlayMode = new OverlayMode(canvasView);
    }

    public void onTouchMove(TouchEvent e) {
        if (this.currentMode != null) {
            this.currentMode.onTouchMove(e);
        }
    }

    public void onTouchDown(TouchEvent e) {
        if (this.currentMode != null) {
            this.currentMode.onTouchDown(e);
        }
    }

    public void onTouchCommit(TouchEvent e) {
        if (this.currentMode != null) {
            this.currentMode.onTouchCommit(e);
        }
    }

    public void rotateLeft90() {
        if (this.currentMode != null) {
            this.currentMode.rotateLeft90();
        }
    }

    public void rotateRight90() {
        if (this.currentMode != null) {
            this.currentMode.rotateRight90();
        }
    }

    public void flip(boolean horizontal, boolean vertical) {
        if (this.currentMode != null) {
            this.currentMode.flip(horizontal, vertical);
        }
    }

    /**
     * The mode id reaches only the current mode; with no mode current it is dropped.
     */
    public void setMode(int modeId) {
        if (this.currentMode != null) {
            this.currentMode.setMode(modeId);
        }
    }

    public void fillTransform(Matrix mx) {
        if (this.currentMode != null) {
            this.currentMode.fillTransform(mx);
        }
    }

    public void fillDisplayTransform(Matrix mx) {
        if (this.currentMode != null) {
            this.currentMode.fillDisplayTransform(mx);
        }
    }

    /**
     * -1 stands for no pivot, the same value TouchMode returns by default.
     */
    public float getPivotX() {
        return this.currentMode != null ? this.currentMode.getPivotX() : -1.0f;
    }

    public float getPivotY() {
        return this.currentMode != null ? this.currentMode.getPivotY() : -1.0f;
    }

    public void setPivot(float x, float y) {
        if (this.currentMode != null) {
            this.currentMode.setPivot(x, y);
        }
    }

    public int getOpacity() {
        // 255 is full opacity on the 0 to 255 scale the preview modes use.
        return this.currentMode != null ? this.currentMode.getOpacity() : 255;
    }

    public Bitmap getBitmap() {
        // With no mode current, the base mode's scaled bitmap is returned instead, so callers
        // still get the base image.
        return this.currentMode != null ? this.currentMode.getBitmap() : this.baseMode.getScaledBitmap();
    }

    /**
     * From here down to flushBuffers, every call goes straight to the base mode, whether or not it
     * is current.
     */
    public void setPreviewSize(int w, int h) {
        this.baseMode.setSize(w, h);
    }

    public void resetSurface() {
        this.baseMode.loadImage();
    }

    public Bitmap getSurfaceBitmap() {
        return this.baseMode.getScaledBitmap();
    }

    public Bitmap getLayerBitmap() {
        return this.baseMode.getRotatedBitmap();
    }

    /**
     * Changes are judged only by the base mode's rotated-image state; pinch and overlay edits are
     * not counted.
     */
    public boolean hasChanges() {
        return this.baseMode.isRotatedReady();
    }

    public void attachSettings(CanvasOrientation canvasConfig) {
        this.baseMode.updateMatrix(canvasConfig);
    }

    public void onConfigurationChanged(Configuration config) {
        this.baseMode.refreshMatrix(config);
    }

    public void setViewSize(int width, int height) {
        this.baseMode.resizeTo(width, height);
    }

    public void flushBuffers() {
        this.baseMode.refreshIfNeeded();
    }

    public void activateBaseMode() {
        // Only a different mode that is still active is deactivated; when the base mode is already
        // current, it is simply activated again.
        if (this.currentMode != null && this.currentMode.isActive() && this.currentMode != this.baseMode) {
            this.currentMode.deactivate();
        }
        this.baseMode.activate();
        this.currentMode = this.baseMode;
    }

    public void deactivateBaseMode() {
        // The current slot is cleared only if the base mode held it, but the base mode is
        // deactivated in every case.
        if (this.currentMode == this.baseMode) {
            this.currentMode = null;
        }
        this.baseMode.deactivate();
    }

    public boolean isBaseReady() {
        // Both conditions are needed: an activated base mode that is not enabled does not count as
        // ready.
        return this.baseMode.isActive() && this.baseMode.isEnabled();
    }

    public float getBaseZoom() {
        return this.baseMode.getZoom();
    }

    /**
     * Fills p1 and p2 from the base mode's own pinch state through TouchMode.getPoints.
     */
    public boolean containsPoints(Point p1, Point p2) {
        return this.baseMode.getPoints(p1, p2);
    }

    public void activatePinch() {
        // This is the same handover as activateBaseMode: an active different mode is switched off
        // first.
        if (this.currentMode != null && this.currentMode.isActive() && this.currentMode != this.pinchMode) {
            this.currentMode.deactivate();
        }
        this.pinchMode.activate();
        this.currentMode = this.pinchMode;
    }

    public void deactivatePinch(boolean commit) {
        if (this.currentMode == this.pinchMode) {
            this.currentMode = null;
        }
        // finish runs even when the pinch mode was not current, so the layer is shown again and
        // optionally committed in every case.
        this.pinchMode.finish(commit);
    }

    public boolean isPinchActive() {
        return this.pinchMode.isActive();
    }

    public void activateOverlay(TextItem item) {
        if (this.currentMode != null && this.currentMode.isActive() && this.currentMode != this.overlayMode) {
            this.currentMode.deactivate();
        }
        // startWithImage activates the overlay mode and renders the item, so no separate activate
        // call is made here.
        this.overlayMode.startWithImage(item);
        this.currentMode = this.overlayMode;
    }

    public void updateOverlay(TextItem item) {
        // The item is re-rendered into the overlay even when the overlay is not the current mode.
        this.overlayMode.updateOverlay(item);
    }

    public void deactivateOverlay(boolean commit) {
        if (this.currentMode == this.overlayMode) {
            this.currentMode = null;
        }
        this.overlayMode.finish(commit);
    }

    public boolean isOverlayActive() {
        return this.overlayMode.isActive();
    }

    public boolean isAnyActive() {
        // The base mode counts only when it is both active and enabled, while pinch and overlay
        // count as soon as they are active.
        return this.isBaseReady() || this.isPinchActive() || this.isOverlayActive();
    }
}
