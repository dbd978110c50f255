/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.nativeinterface.BrushInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import com.cyvatro.sketchbook.nativeinterface.BrushInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(BrushInterface.class)
public class ShadowBrushInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Hardware pressure needs no switching here: strokes use the pressure they are given. */
    @Implementation
    protected static void nativeEnableHWPresure(boolean enabled) {
    }

    /** Dabs use the radius, opacity and spacing; texture, profile, noise and the rest are not drawn. */
    @Implementation
    protected static void setBrushParameter(float radiusMin, float radiusMax, float opacityMin, float opacityMax,
            boolean paintMode, int profile, boolean applyProfile, int textureType, int profileType, ByteBuffer texture,
            float space, float noise, float jitter, boolean smear, boolean mirrored, float rotation, float squish) {
        PaintEngine.setBrush(radiusMin, radiusMax, opacityMin, opacityMax, space);
    }

    @Implementation
    protected static void setBrushColor(float r, float g, float b, float a) {
        PaintEngine.setColor(r, g, b, a);
    }

    @Implementation
    protected static void initializePreviewSize(int width, int height) {
        PaintEngine.setPreviewSize(width, height);
    }

    @Implementation
    protected static ByteBuffer getPreview(int colorMode) {
        return PaintEngine.brushPreview(colorMode);
    }
}
