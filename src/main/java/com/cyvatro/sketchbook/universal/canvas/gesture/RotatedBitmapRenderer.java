package com.cyvatro.sketchbook.universal.canvas.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Renders the layer's snapshot, turned by the layer matrix, into its rotated bitmap off the UI
 * thread; rotatedReady tells that the rotated copy is ready.
 */
class RotatedBitmapRenderer implements Runnable {
    final ImageLayer layer;

    RotatedBitmapRenderer(ImageLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        Canvas canvas = new Canvas(layer.rotatedBitmap);
        layer.rotatedBitmap.eraseColor(0);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(layer.bitmap, layer.getMatrix(), paint);
        layer.rotatedReady = true;
    }
}
