package com.cyvatro.sketchbook.nativeinterface;

import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Static JNI bridge to the native brush engine.
 */
public class BrushInterface {
    
    
    static {
        // Loaded in this order once, at class initialization. A missing library throws
        // UnsatisfiedLinkError the first time the class is used.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }
    
    public static void setPressureEnabled(boolean enabled) {
        Log.d("Sketchbook", "Presure Enabled" + enabled);
        nativeEnableHWPresure(enabled);
    }
    
    private static native void nativeEnableHWPresure(boolean enabled);
    
    /**
     * Argument order and types must match the native implementation exactly, because JNI binds by
     * signature.
     */
    public static native void setBrushParameter(
            float size, 
            float hardness, 
            float spacing, 
            float fadein, 
            boolean pressureSize, 
            int fadeCurve, 
            boolean pressureFade, 
            int pattern, 
            int restore, 
            ByteBuffer brushImage, 
            float rotation, 
            float dither, 
            float jitter, 
            boolean drawSymmetric, 
            boolean developerMode, 
            float devMaxSize, 
            float devMinSize);
    
    public static native void setBrushColor(
            float r, 
            float g, 
            float b, 
            float a);
    
    public static void setBrushColorArgb(int argb) {
        // 0.003921569 is about 1/255, mapping each 0–255 channel to 0.0–1.0. For example, 255
        // gives 1.0 and 128 gives about 0.502.
        float r = Color.red(argb)   * 0.003921569F;
        float g = Color.green(argb) * 0.003921569F;
        float b = Color.blue(argb)  * 0.003921569F;
        float a = Color.alpha(argb) * 0.003921569F;
        
        setBrushColor(r, g, b, a);
    }
    
    public static native void initializePreviewSize(int len, int size);
    
    public static native ByteBuffer getPreview(int len);
    
}
