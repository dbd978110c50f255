/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.nativeinterface.ToolInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import com.cyvatro.sketchbook.nativeinterface.ToolInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ToolInterface.class)
public class ShadowToolInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void selectBrush() {
        PaintEngine.selectBrush();
    }

    @Implementation
    protected static void selectEraser() {
        PaintEngine.selectEraser();
    }

    @Implementation
    protected static void setLineShape(int shape) {
        PaintEngine.setLineShape(shape);
    }

    @Implementation
    protected static void beginStroke(float x, float y, float pressure) {
        PaintEngine.beginStroke(x, y, pressure);
    }

    @Implementation
    protected static void addStrokePoint(float x, float y, float pressure) {
        PaintEngine.addStrokePoint(x, y, pressure);
    }

    @Implementation
    protected static void endStroke(float x, float y, float pressure) {
        PaintEngine.endStroke(x, y, pressure);
    }

    @Implementation
    protected static void setSymmetry(boolean horizontalAxis, boolean verticalAxis) {
        PaintEngine.setSymmetry(horizontalAxis, verticalAxis);
    }

    @Implementation
    protected static void setSymmetryStopAtCenter(boolean stop) {
        PaintEngine.setStopAtCenter(stop);
    }

    @Implementation
    protected static void invokeSmoothFill() {
        PaintEngine.selectFill();
    }

    @Implementation
    protected static void invokeTransformLayer() {
        PaintEngine.beginTransform();
    }

    @Implementation
    protected static void stopTransformLayer() {
        PaintEngine.endTransform();
    }

    @Implementation
    protected static void cancelTransformLayer() {
        PaintEngine.endTransform();
    }

    @Implementation
    protected static void resetLayerXform() {
        PaintEngine.resetTransform();
    }

    @Implementation
    protected static void setLayerXFormMode(int mode) {
        PaintEngine.setTransformMode(mode);
    }

    @Implementation
    protected static int getLayerXFormMode() {
        return PaintEngine.transformMode();
    }

    /** The view follows touches2*; a pan/zoom session needs nothing set up. */
    @Implementation
    protected static void invokePanZoomCanvas() {
    }

    @Implementation
    protected static void stopPanZoomCanvas() {
    }

    @Implementation
    protected static void touches2Begin(int x1, int y1, int x2, int y2, int count) {
        PaintEngine.touchesBegin(x1, y1, x2, y2);
    }

    @Implementation
    protected static void touches2Moved(int x1, int y1, int x2, int y2, int count) {
        PaintEngine.touchesMoved(x1, y1, x2, y2);
    }

    @Implementation
    protected static void touches2Ended(int x1, int y1, int x2, int y2, int count) {
        PaintEngine.touchesMoved(x1, y1, x2, y2);
    }

    @Implementation
    protected static float getZoomFactor() {
        return PaintEngine.zoom();
    }

    @Implementation
    protected static void invXformCoords(int[] x, int[] y) {
        PaintEngine.screenToCanvas(x, y);
    }

    @Implementation
    protected static void fitToView() {
        PaintEngine.fitToView();
    }

    @Implementation
    protected static void invokeNewSketchEx(int width, int height) {
        PaintEngine.newDocument(width, height);
    }

    @Implementation
    protected static boolean undo() {
        return PaintEngine.undo();
    }

    @Implementation
    protected static boolean redo() {
        return PaintEngine.redo();
    }

    @Implementation
    protected static int a(float x, float y) {
        return PaintEngine.colorAt(x, y);
    }
}
