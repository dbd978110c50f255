/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.layereditor.LayerNativeInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import android.graphics.Bitmap;

import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(LayerNativeInterface.class)
public class ShadowLayerNativeInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The stand-in's layer stack is always bound. */
    @Implementation
    protected static void initialize() {
    }

    @Implementation
    protected static int getLayerCount() {
        return PaintEngine.layerCount();
    }

    @Implementation
    protected static int getLayerHandle(int index) {
        PaintEngine.Layer l = PaintEngine.byIndex(index);
        return l == null ? 0 : l.handle;
    }

    @Implementation
    protected static int getLayerIndex(int handle) {
        return PaintEngine.indexOf(handle);
    }

    @Implementation
    protected static int getCurrentLayer() {
        return PaintEngine.currentHandle();
    }

    @Implementation
    protected static void selectLayer(int handle) {
        PaintEngine.select(handle);
    }

    @Implementation
    protected static void setLayerVisible(int handle, boolean visible) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        if (l == null) return;
        l.visible = visible;
        PaintEngine.layerPropertyChanged();
    }

    @Implementation
    protected static boolean isLayerVisible(int handle) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        return l != null && l.visible;
    }

    @Implementation
    protected static void setLayerTransparencyLocked(boolean locked, int handle) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        if (l != null) l.locked = locked;
    }

    @Implementation
    protected static boolean isLayerTransparencyLocked(int handle) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        return l != null && l.locked;
    }

    @Implementation
    protected static float getLayerOpacity(int handle) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        return l == null ? 0f : l.opacity;
    }

    @Implementation
    protected static void setLayerOpacity(int handle, float opacity) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        if (l == null) return;
        l.opacity = opacity;
        PaintEngine.layerPropertyChanged();
    }

    @Implementation
    protected static int getLayerBlendMode(int handle) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        return l == null ? 0 : l.blend;
    }

    @Implementation
    protected static void setLayerBlendMode(int handle, int mode) {
        PaintEngine.Layer l = PaintEngine.byHandle(handle);
        if (l == null) return;
        l.blend = mode;
        PaintEngine.layerPropertyChanged();
    }

    @Implementation
    protected static int getBlendMode() {
        return getLayerBlendMode(PaintEngine.currentHandle());
    }

    @Implementation
    protected static void setBlendMode(int mode) {
        setLayerBlendMode(PaintEngine.currentHandle(), mode);
    }

    @Implementation
    protected static void AddEmptyLayer() {
        PaintEngine.addEmptyLayer();
    }

    @Implementation
    protected static void AddImageLayer(Bitmap bitmap, int originalWidth, int originalHeight, float opacity, boolean center) {
        PaintEngine.addImageLayer(bitmap, opacity, center);
    }

    @Implementation
    protected static void AddImageToCurrentLayer(Bitmap bitmap, int width, int height) {
        PaintEngine.addImageToCurrentLayer(bitmap, width, height);
    }

    @Implementation
    protected static void copyImage2CurrentLayer(Bitmap bitmap) {
        PaintEngine.copyToCurrentLayer(bitmap);
    }

    @Implementation
    protected static void getLayerImage(Bitmap out, int index) {
        PaintEngine.copyLayerTo(out, index);
    }

    @Implementation
    protected static ByteBuffer getLayerPreview(int handle, int width, int height) {
        return PaintEngine.layerPreview(handle, width, height);
    }

    @Implementation
    protected static void updateLayerPreview(int handle) {
        PaintEngine.updateLayerPreview(handle);
    }

    @Implementation
    protected static void duplicateLayer(int handle) {
        PaintEngine.duplicate(handle);
    }

    @Implementation
    protected static void deleteLayer(int handle) {
        PaintEngine.delete(handle);
    }

    @Implementation
    protected static void mergeWithBelow() {
        PaintEngine.mergeWithBelow();
    }

    @Implementation
    protected static void reorderLayer(int src, int dst) {
        PaintEngine.reorder(src, dst);
    }

    @Implementation
    protected static int getCanvasWidth() {
        return PaintEngine.width;
    }

    @Implementation
    protected static int getCanvasHeight() {
        return PaintEngine.height;
    }

    @Implementation
    protected static void layerStackToScreenCoords(float[] x, float[] y) {
        PaintEngine.canvasToScreen(x, y);
    }
}
