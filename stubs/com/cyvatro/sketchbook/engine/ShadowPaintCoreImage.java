/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.nativeinterface.PaintCoreImage.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import android.graphics.Bitmap;

import com.cyvatro.sketchbook.nativeinterface.PaintCoreImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(PaintCoreImage.class)
public class ShadowPaintCoreImage {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void initTransactionCallback(Object callback) {
        PaintEngine.setCallback(callback);
    }

    @Implementation
    protected static void setDisplayImageEx(int canvasWidth, int canvasHeight, Bitmap display) {
        PaintEngine.setDisplay(canvasWidth, canvasHeight, display);
    }

    @Implementation
    protected static void updateDisplayImageEx(Bitmap display) {
        PaintEngine.updateDisplay(display);
    }

    @Implementation
    protected static void initializeDisplayImageSize(int width, int height) {
        PaintEngine.setDisplaySize(width, height);
    }

    @Implementation
    protected static void readDisplayRect(int[] ltrb) {
        PaintEngine.readDisplayRect(ltrb);
    }

    @Implementation
    protected static void getOriginalImage(Bitmap out) {
        PaintEngine.originalImage(out);
    }

    @Implementation
    protected static void readLayerPixels(int layerIndex, ByteBuffer out) {
        PaintEngine.readLayerPixels(layerIndex, out);
    }

    @Implementation
    protected static void setUndoSteps(int steps) {
        PaintEngine.setUndoSteps(steps);
    }

    @Implementation
    protected static void clearUndoStack() {
        PaintEngine.clearUndo();
    }

    @Implementation
    protected static void setUndoDisabled(boolean disabled) {
        PaintEngine.setUndoDisabled(disabled);
    }

    /** Megabytes the layer limit is computed from. */
    @Implementation
    protected static int maxSPImageCacheSize() {
        return 256;
    }
}
