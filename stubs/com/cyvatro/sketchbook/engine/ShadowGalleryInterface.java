/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.nativeinterface.GalleryInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(GalleryInterface.class)
public class ShadowGalleryInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean load(String path, String type, boolean flag) {
        try {
            File f = new File(path);
            LayeredFiles.Doc d = "psd".equalsIgnoreCase(type) ? LayeredFiles.readPsd(f) : LayeredFiles.readTiff(f);
            PaintEngine.replaceDocument(d.width, d.height, d.layers, d.rotation);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Implementation
    protected static boolean save(String tiffPath) {
        try {
            LayeredFiles.writeTiff(new File(tiffPath), PaintEngine.document());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Thumbnail of the saved document (turned by its rotation); of the open one if the file can't be read. */
    @Implementation
    protected static void saveAsThumbnail(String thumbnailPath, String documentPath) {
        try {
            LayeredFiles.Doc d;
            try {
                d = LayeredFiles.read(new File(documentPath));
            } catch (IOException e) {
                d = PaintEngine.document();
            }
            LayeredFiles.writeThumbnail(new File(thumbnailPath), LayeredFiles.flatten(d), d.width, d.height, d.rotation, PaintEngine.thumbMax);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Implementation
    protected static int getRotate(String path) {
        return LayeredFiles.tiffRotation(new File(path));
    }

    @Implementation
    protected static void rotatetiff(String path, boolean right) {
        try {
            LayeredFiles.rotateTiff(new File(path), right);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Implementation
    protected static boolean getPSDInfo(String path, int[] width, int[] height, int[] layerCount) {
        int[] info = LayeredFiles.psdInfo(new File(path));
        if (info == null) return false;
        width[0] = info[0];
        height[0] = info[1];
        layerCount[0] = info[2];
        return true;
    }
}
