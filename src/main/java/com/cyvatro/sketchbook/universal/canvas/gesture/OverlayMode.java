/*
 * Places a rendered text item over the current layer, lets the user move it, and can stamp it into
 * the layer. The item is drawn centered, turned by the canvas rotation, into the shared bitmap.
 * overlayMatrix holds the extra scale that keeps the on-screen size when the text is re-rendered
 * larger. The renderer's scale is limited to the point where the item fills the canvas. Committing
 * draws the bitmap through the pinch, overlay and renderer transforms into a canvas-sized image
 * that is added to the layer.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.editordialogs.TextItem;
import com.cyvatro.sketchbook.helpers.TouchEvent;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;

public class OverlayMode
extends CanvasLayerBase {
    /**
     * A scale that offsets re-rendering at a larger size; it stays identity until enlargeIfSmall
     * runs.
     */
    private Matrix overlayMatrix = new Matrix();
    private TextItem overlayImage = null;

    public OverlayMode(CanvasHost canvasView) {
        super(canvasView);
    }

    public void startWithImage(TextItem data) {
        super.activate();
        this.opacity = (int)(LayerNativeInterface.getLayerOpacity(LayerNativeInterface.getCurrentLayer()) * 255.0f);
        this.overlayImage = data;
        this.overlayMatrix.reset();
        this.updateOverlay(data);
        // fitScale is set directly here, which matches updateOverlay's value because overlayMatrix
        // was just reset to identity.
        this.renderer.setMaxScale(this.fitScale());
    }

    public void finish(boolean apply) {
        if (apply) {
            this.commitToLayer();
        }
        this.renderer.endEdit();
        super.deactivate();
    }

    @Override
    public void onTouchDown(TouchEvent e) {
        super.onTouchDown(e);
        // Only zoom (3) and free (4) modes can scale up, so only they check whether a sharper
        // re-render is needed.
        if (this.renderer.getMode() == 4 || this.renderer.getMode() == 3) {
            this.enlargeIfSmall();
        }
    }

    @Override
    public void fillTransform(Matrix mx) {
        mx.reset();
        mx.postConcat(this.pinchState.getMatrix());
        // overlayMatrix sits between pinch and renderer, in the same order commitToLayer uses.
        mx.postConcat(this.overlayMatrix);
        mx.postConcat(this.renderer.getMatrix());
        mx.postConcat(this.canvasView.getConfiguration().getForwardMatrix());
    }

    @Override
    public void fillDisplayTransform(Matrix mx) {
    }

    public void updateOverlay(TextItem data) {
        Bitmap rendered = data.render();
        this.drawCentered(rendered);
        data.releaseBitmap();
        Matrix mxInv = new Matrix();
        this.overlayMatrix.invert(mxInv);
        // The fit limit is divided by the overlay scale. A re-rendered text 900 wide on a
        // 1200-wide canvas fits at 1.333, and with overlayMatrix at 1/3 the renderer limit becomes
        // 4, the fit of the original 300-wide text.
        this.renderer.setMaxScale(mxInv.mapRadius(this.fitScale()));
    }

    private void drawCentered(Bitmap rendered) {
        // For example, a 200 by 100 item on a 1000 by 800 canvas is offset by 400 and 350.
        int dx = (CanvasManager.getInstance().getCanvasWidth() - rendered.getWidth()) / 2;
        int dy = (CanvasManager.getInstance().getCanvasHeight() - rendered.getHeight()) / 2;
        Canvas c = new Canvas(this.bitmap);
        // The bitmap is cleared to transparent first, so nothing of the previous text remains.
        this.bitmap.eraseColor(0);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        // The item is turned by the canvas rotation about the canvas center.
        m.postRotate(this.canvasView.getConfiguration().getRotation(), CanvasManager.getInstance().getCanvasWidth() / 2, CanvasManager.getInstance().getCanvasHeight() / 2);
        c.drawBitmap(rendered, m, p);
    }

    // Re-renders the overlay at a larger size once it is scaled up, keeping its on-screen size.
    private void enlargeIfSmall() {
        float k = this.renderer.getMatrix().mapRadius(1.0f);
        float k2 = this.overlayMatrix.mapRadius(k);
        // k2 is the overlay's total scale; the text is re-rendered only when it exceeds 2 and the
        // item is not fitted.
        if (k2 > 2.0f && !this.overlayImage.isFitted()) {
            DebugLog.log("rs", String.valueOf(k2));
            int w1 = this.overlayImage.getWidth();
            int h1 = this.overlayImage.getHeight();
            // The font size grows by k2, and overlayMatrix shrinks by the old-to-new size ratio
            // about the pivot, so the text looks the same. At k2 = 3, a text 100 pixels wide
            // renders about 300 wide and is scaled by about 1/3.
            this.overlayImage.setStyle(k2 * this.overlayImage.getFontSize(), this.overlayImage.getTextColor());
            Bitmap rendered = this.overlayImage.render();
            int w2 = this.overlayImage.getWidth();
            int h2 = this.overlayImage.getHeight();
            DebugLog.log("rs", String.valueOf(w2));
            this.overlayMatrix.postScale((float)w1 / (float)w2, (float)h1 / (float)h2, this.renderer.getPivotX(), this.renderer.getPivotY());
            this.drawCentered(rendered);
            this.overlayImage.releaseBitmap();
        }
    }

    private float fitScale() {
        int w1 = this.overlayImage.getWidth();
        int h1 = this.overlayImage.getHeight();
        // The smaller ratio wins: a 200 by 100 item on a 1000 by 800 canvas gives min(5, 8) = 5.
        return Math.min((float)CanvasManager.getInstance().getCanvasWidth() / (float)w1, (float)CanvasManager.getInstance().getCanvasHeight() / (float)h1);
    }

    private void commitToLayer() {
        int w = CanvasManager.getInstance().getCanvasWidth();
        int h = CanvasManager.getInstance().getCanvasHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        Matrix mTrans = new Matrix();
        // This builds inverse(pinch) · renderer · overlay · pinch, so the bitmap passes through
        // pinch, overlay and renderer and is then mapped back into canvas space.
        this.pinchState.getMatrix().invert(mTrans);
        mTrans.preConcat(this.renderer.getMatrix());
        mTrans.preConcat(this.overlayMatrix);
        mTrans.preConcat(this.pinchState.getMatrix());
        c.drawBitmap(this.bitmap, mTrans, p);
        LayerNativeInterface.AddImageToCurrentLayer(b, w, h);
        b.recycle();
    }
}
