/*
 * Static JNI bridge to native TIFF handling. It can open an image into a buffer, read its size and
 * layer count, convert it to PSD and release a buffer. Size values come back through int arrays
 * that the caller passes in.
 */
package com.cyvatro.sketchbook.nativeinterface;

import java.nio.ByteBuffer;

public class TiffImageInterface
{
    static {
        // The shared libraries are loaded here in a different order than in BrushInterface.
        // Whichever class initialises first loads them, and loading the same library again from
        // the same class loader has no effect.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiffutility");
    }
    
    public static native ByteBuffer openTiffImage(String filename);
    
    public static native boolean getTiffInfo(String filename, int[] width, int[] height, int[] layerCount);
    
    public static native boolean getTiffDimensions(String filename, int[] width, int[] height);
    
    public static native boolean convertTiffToPSD(String TiffFile, String PSDFile);
    
    public static native boolean recycle(ByteBuffer buffer);

}
