package com.cyvatro.sketchbook.nativeinterface;

/**
 * Static JNI bridge to the native tools: strokes, shapes, symmetry, fill, layer transform, view
 * pan and zoom, new sketch and undo/redo. Coordinates are display (screen) coordinates.
 */
public class ToolInterface {

    static {
        // Same libraries and order as BrushInterface.
        System.loadLibrary("com-base");
        System.loadLibrary("com-paintcore");
        System.loadLibrary("com-psd");
        System.loadLibrary("com-tiff34");
        System.loadLibrary("com-interfaceImpl");
    }

    public static native void selectBrush();

    public static native void selectEraser();

    /**
     * 0 freehand, 1 line, 2 rectangle, 3 oval, 4 ruler guide, 5 ellipse guide.
     */
    public static native void setLineShape(int shape);

    public static native void beginStroke(float x, float y, float pressure);

    public static native void addStrokePoint(float x, float y, float pressure);

    /**
     * Closes the stroke; one stroke is one undo step.
     */
    public static native void endStroke(float x, float y, float pressure);

    public static native void setSymmetry(boolean horizontalAxis, boolean verticalAxis);

    public static native void setSymmetryStopAtCenter(boolean stop);

    /**
     * Selects the fill tool: the next stroke fills the area at its point.
     */
    public static native void invokeSmoothFill();

    public static native void invokeTransformLayer();

    public static native void stopTransformLayer();

    public static native void cancelTransformLayer();

    public static native void resetLayerXform();

    /**
     * 1 move, 2 rotate, 3 scale, 4 free.
     */
    public static native void setLayerXFormMode(int mode);

    public static native int getLayerXFormMode();

    public static native void invokePanZoomCanvas();

    public static native void stopPanZoomCanvas();

    public static native void touches2Begin(int x1, int y1, int x2, int y2, int count);

    public static native void touches2Moved(int x1, int y1, int x2, int y2, int count);

    public static native void touches2Ended(int x1, int y1, int x2, int y2, int count);

    public static native float getZoomFactor();

    /**
     * In place: display coordinates in, canvas coordinates out.
     */
    public static native void invXformCoords(int[] x, int[] y);

    public static native void fitToView();

    public static native void invokeNewSketchEx(int width, int height);

    /**
     * True when a step was undone.
     */
    public static native boolean undo();

    public static native boolean redo();

    /**
     * ARGB colour of the document at the display point.
     */
    public static native int a(float x, float y);
}
