package com.cyvatro.sketchbook.nativeinterface;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Static JNI bridge to the native document image: the display bitmap it renders into, the dirty
 * rectangle, layer pixels for autosave and the undo stack.
 */
public final class PaintCoreImage {

    static {
        // Same libraries and order as BrushInterface. A missing library throws
        // UnsatisfiedLinkError the first time the class is used.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }

    /**
     * Native code calls the object's public onTransactionChanged(boolean undoAvailable, boolean
     * redoAvailable) after every undoable change, undo, redo and stack clear, possibly off the UI
     * thread. JNI looks the method up on the object's class.
     */
    public static native void initTransactionCallback(Object callback);

    /**
     * Document size and the screen-sized ARGB_8888 bitmap native code renders the view into.
     */
    public static native void setDisplayImageEx(int canvasWidth, int canvasHeight, Bitmap display);

    public static native void updateDisplayImageEx(Bitmap display);

    public static native void initializeDisplayImageSize(int width, int height);

    /**
     * Fills ltrb (left, top, right, bottom) with the part of the display image changed since the
     * last read; an empty rectangle means nothing was drawn.
     */
    public static native void readDisplayRect(int[] ltrb);

    /**
     * Renders the flattened document into the bitmap, scaled to its size.
     */
    public static native void getOriginalImage(Bitmap out);

    /**
     * Copies the pixels of the layer at the 1-based index into the buffer (canvas width * height *
     * 4 bytes).
     */
    public static native void readLayerPixels(int layerIndex, ByteBuffer out);

    public static native void setUndoSteps(int steps);

    public static native void clearUndoStack();

    public static native void setUndoDisabled(boolean disabled);

    /**
     * Native image cache budget in megabytes.
     */
    public static native int maxSPImageCacheSize();
}
