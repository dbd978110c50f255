package com.cyvatro.sketchbook.nativeinterface;

/**
 * Static JNI bridge for the native side of the text tool. The text pixels themselves reach the
 * layer through LayerNativeInterface.AddImageToCurrentLayer.
 */
public class TextInterface {

    static {
        // Same libraries and order as BrushInterface.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }

    /**
     * Finishes the text operation.
     */
    public static native void a();

    /**
     * Cancels the text operation.
     */
    public static native void b();

    /**
     * Marks the text operation empty, so finishing it changes nothing.
     */
    public static native void c();
}
