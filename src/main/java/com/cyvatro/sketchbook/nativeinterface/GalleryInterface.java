package com.cyvatro.sketchbook.nativeinterface;

/**
 * Static JNI bridge for loading and saving layered documents (TIFF, PSD), thumbnails and the
 * rotation stored in a TIFF file.
 */
public class GalleryInterface {

    static {
        // Same libraries and order as BrushInterface.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }

    /**
     * Loads a layered file into the document; type is "psd" or "tiff". Every caller passes false
     * as the last argument.
     */
    public static native boolean load(String path, String type, boolean flag);

    /**
     * Saves the document as a layered TIFF.
     */
    public static native boolean save(String tiffPath);

    public static native void saveAsThumbnail(String thumbnailPath, String documentPath);

    /**
     * Rotation in degrees stored in the file, 0 when there is none.
     */
    public static native int getRotate(String path);

    /**
     * Turns the stored rotation by 90 degrees, to the right when right is true.
     */
    public static native void rotatetiff(String path, boolean right);

    /**
     * Same out-parameters as TiffImageInterface.getTiffInfo.
     */
    public static native boolean getPSDInfo(String path, int[] width, int[] height, int[] layerCount);
}
