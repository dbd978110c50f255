package com.cyvatro.sketchbook.autosave;

import java.nio.ByteBuffer;

/**
 * Static JNI bridge writing and reading the per-layer tombstone files of the autosave.
 */
public class AutoSaveNativeInterface {

    static {
        // Same libraries and order as BrushInterface.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }

    /**
     * Writes the layer pixels, read before with PaintCoreImage.readLayerPixels, to the file.
     */
    public static native void writeTombstone(int layerIndex, String path, ByteBuffer pixels);

    /**
     * Loads the file into the layer at the 1-based index; an index past the top adds a layer.
     */
    public static native void readTombstone(int layerIndex, String path, int width, int height);
}
