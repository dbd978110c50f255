/*
 * Shows the current layer as a movable preview during an edit and, when asked, writes the moved
 * image back into the layer. activate copies the layer into the shared bitmap and hides the layer,
 * so only the preview is drawn. finish shows the layer again, commits if asked, and ends the
 * renderer's edit. fillTransform places the preview by applying the pinch matrix, then the
 * renderer's matrix, then the configuration's forward matrix.
 */
package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.sketchbook.universal.canvas.CanvasHost;

public class LayerPreviewMode
extends CanvasLayerBase {
    public LayerPreviewMode(CanvasHost canvasView) {
        super(canvasView);
    }

    @Override
    public void activate() {
        super.activate();
        // opacity holds the layer opacity scaled to 0 to 255, so 0.5 gives 127.
        this.opacity = (int)(LayerNativeInterface.getLayerOpacity(LayerNativeInterface.getCurrentLayer()) * 255.0f);
        // The layer is captured before it is hidden.
        this.captureLayer();
        LayerNativeInterface.setLayerVisible(LayerNativeInterface.getCurrentLayer(), false);
    }

    public void finish(boolean apply) {
        // Visibility is restored first, whether or not the change is applied.
        LayerNativeInterface.setLayerVisible(LayerNativeInterface.getCurrentLayer(), true);
        if (apply) {
            this.commitLayerImage();
        }
        this.renderer.endEdit();
        super.deactivate();
    }

    @Override
    public void fillTransform(Matrix mx) {
        mx.reset();
        mx.postConcat(this.pinchState.getMatrix());
        mx.postConcat(this.renderer.getMatrix());
        mx.postConcat(this.canvasView.getConfiguration().getForwardMatrix());
    }

    @Override
    public void fillDisplayTransform(Matrix mx) {
    }

    private void captureLayer() {
        int layerId = LayerNativeInterface.getCurrentLayer();
        // The layer is looked up by id, then copied by its index into the bitmap held by the base
        // class.
        int layerIndex = LayerNativeInterface.getLayerIndex(layerId);
        LayerNativeInterface.getLayerImage(this.bitmap, layerIndex);
    }

    private void commitLayerImage() {
        Bitmap outputBitmap = Bitmap.createBitmap(CanvasManager.getInstance().getCanvasWidth(), CanvasManager.getInstance().getCanvasHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        Matrix mxTrans = new Matrix();
        // The result is inverse(pinch) · renderer · pinch: the image passes through the pinch
        // view, takes the edit transform on screen, and is mapped back into canvas space, so only
        // the edit remains.
        this.pinchState.getMatrix().invert(mxTrans);
        mxTrans.preConcat(this.renderer.getMatrix());
        mxTrans.preConcat(this.pinchState.getMatrix());
        canvas.drawBitmap(this.bitmap, mxTrans, p);
        LayerNativeInterface.copyImage2CurrentLayer(outputBitmap);
        // The output bitmap is recycled right after the native copy.
        outputBitmap.recycle();
    }
}
