/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.autosave.AutoSaveNativeInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import com.cyvatro.sketchbook.autosave.AutoSaveNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Tombstones: the layer's ARGB ints as read by PaintCoreImage.readLayerPixels, deflated. */
@Implements(AutoSaveNativeInterface.class)
public class ShadowAutoSaveNativeInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void writeTombstone(int layerIndex, String path, ByteBuffer pixels) {
        try {
            LayeredFiles.writeTombstone(new File(path), pixels);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Implementation
    protected static void readTombstone(int layerIndex, String path, int width, int height) {
        try {
            PaintEngine.restoreLayer(layerIndex, LayeredFiles.readTombstone(new File(path), width, height), width, height);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
