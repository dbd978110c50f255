/*
 * Static JNI bridge to the native painting core for brush parameters, brush colour and stroke
 * previews. The static block loads the native libraries, in the order shown, when the class is
 * first initialised, so the first call into this class triggers that loading. Colours reach native
 * code as four floats from 0 to 1.
 */
package com.cyvatro.sketchbook.nativeinterface;

import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;

public class BrushInterface {
    
    
    static {
        // If any library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
        // initialisation fails.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }
    
    public static void setPressureEnabled(boolean enabled) {
        // Logs every call before passing the flag on to native code.
        Log.d("Sketchbook", "Presure Enabled" + enabled);
        nativeEnableHWPresure(enabled);
    }
    
    private static native void nativeEnableHWPresure(boolean enabled);
    
    public static native void setBrushParameter(
            float radiusMin, 
            float radiusMax, 
            float opacityMin, 
            float opacityMax, 
            boolean paintMode, 
            int profile, 
            boolean applyProfile, 
            int textureType, 
            int profileType, 
            ByteBuffer texture, 
            float space, 
            float noise, 
            float jitter, 
            boolean smear, 
            boolean mirrored, 
            float rotation, 
            float squish);
    
    public static native void setBrushColor(
            float r, 
            float g, 
            float b, 
            float a);
    
    public static void setBrushColorArgb(int argb) {
        // 0.003921569 is 1/255, which maps each 0..255 channel to 0..1. For example, 0x80FF0000
        // gives r 1.0, g 0, b 0 and a about 0.502.
        float r = Color.red(argb)   * 0.003921569F;
        float g = Color.green(argb) * 0.003921569F;
        float b = Color.blue(argb)  * 0.003921569F;
        float a = Color.alpha(argb) * 0.003921569F;
        
        setBrushColor(r, g, b, a);
    }
    
    public static native void initializePreviewSize(int width, int height);
    
    /**
     * colorMode 0 paints the preview stroke in the brush colour, 1 in a visible stand-in colour
     * (transparent or white brush, eraser), 2 shows the fill tool.
     */
    public static native ByteBuffer getPreview(int colorMode);
    
}
