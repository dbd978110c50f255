package com.cyvatro.sketchbook.layereditor;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Static JNI bridge to the native layer stack. Layers are named two ways: a handle, which stays
 * with the layer, and a 1-based index, 1 being the bottom layer.
 */
public class LayerNativeInterface {

    static {
        // Same libraries and order as BrushInterface.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }

    public static native void initialize();

    public static native int getLayerCount();

    public static native int getLayerHandle(int index);

    public static native int getLayerIndex(int handle);

    public static native int getCurrentLayer();

    public static native void selectLayer(int handle);

    public static native void setLayerVisible(int handle, boolean visible);

    public static native boolean isLayerVisible(int handle);

    /**
     * Note the order: the flag comes first.
     */
    public static native void setLayerTransparencyLocked(boolean locked, int handle);

    public static native boolean isLayerTransparencyLocked(int handle);

    /**
     * Opacity is 0..1.
     */
    public static native float getLayerOpacity(int handle);

    public static native void setLayerOpacity(int handle, float opacity);

    /**
     * Blend modes: 0 normal, 1 multiply, 2 add, 3 screen.
     */
    public static native int getLayerBlendMode(int handle);

    public static native void setLayerBlendMode(int handle, int mode);

    /**
     * Blend mode of the current layer.
     */
    public static native int getBlendMode();

    public static native void setBlendMode(int mode);

    /**
     * Adds a blank layer above the current one and makes it current.
     */
    public static native void AddEmptyLayer();

    /**
     * Adds a layer holding the bitmap above the current one and makes it current. The bitmap may
     * be scaled down already; the original size is passed along.
     */
    public static native void AddImageLayer(Bitmap bitmap, int originalWidth, int originalHeight, float opacity, boolean center);

    /**
     * Draws the bitmap, at width x height, over the current layer.
     */
    public static native void AddImageToCurrentLayer(Bitmap bitmap, int width, int height);

    /**
     * Replaces the current layer's pixels with the canvas-sized bitmap.
     */
    public static native void copyImage2CurrentLayer(Bitmap bitmap);

    /**
     * Copies the layer at the 1-based index into the canvas-sized bitmap.
     */
    public static native void getLayerImage(Bitmap out, int index);

    /**
     * A direct buffer of width * height * 4 bytes holding the scaled layer, in the layout
     * Bitmap.copyPixelsFromBuffer reads. updateLayerPreview refills the same buffer.
     */
    public static native ByteBuffer getLayerPreview(int handle, int width, int height);

    public static native void updateLayerPreview(int handle);

    /**
     * The copy is placed above the layer and becomes current.
     */
    public static native void duplicateLayer(int handle);

    public static native void deleteLayer(int handle);

    /**
     * Merges the current layer into the one below it.
     */
    public static native void mergeWithBelow();

    /**
     * Moves the layer at the 1-based index src to the 1-based index dst.
     */
    public static native void reorderLayer(int src, int dst);

    public static native int getCanvasWidth();

    public static native int getCanvasHeight();

    /**
     * In place: canvas coordinates in, display coordinates out.
     */
    public static native void layerStackToScreenCoords(float[] x, float[] y);
}
