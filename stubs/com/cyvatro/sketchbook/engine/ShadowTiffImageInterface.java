/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.nativeinterface.TiffImageInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import com.cyvatro.sketchbook.nativeinterface.TiffImageInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Implements(TiffImageInterface.class)
public class ShadowTiffImageInterface {

    private static final Set<ByteBuffer> open = Collections.newSetFromMap(new IdentityHashMap<ByteBuffer, Boolean>());

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The flattened image (over white) in the layout Bitmap.copyPixelsFromBuffer reads; null if unreadable. */
    @Implementation
    protected static ByteBuffer openTiffImage(String filename) {
        try {
            LayeredFiles.Doc d = LayeredFiles.readTiff(new File(filename));
            ByteBuffer b = ByteBuffer.allocateDirect(d.width * d.height * 4);
            BitmapBuffers.write(LayeredFiles.flatten(d), b);
            synchronized (open) {
                open.add(b);
            }
            return b;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static boolean getTiffInfo(String filename, int[] width, int[] height, int[] layerCount) {
        int[] info = LayeredFiles.tiffInfo(new File(filename));
        if (info == null) return false;
        width[0] = info[0];
        height[0] = info[1];
        layerCount[0] = info[2];
        return true;
    }

    @Implementation
    protected static boolean getTiffDimensions(String filename, int[] width, int[] height) {
        int[] info = LayeredFiles.tiffInfo(new File(filename));
        if (info == null) return false;
        width[0] = info[0];
        height[0] = info[1];
        return true;
    }

    @Implementation
    protected static boolean convertTiffToPSD(String tiffFile, String psdFile) {
        try {
            LayeredFiles.writePsd(new File(psdFile), LayeredFiles.readTiff(new File(tiffFile)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean recycle(ByteBuffer buffer) {
        synchronized (open) {
            return open.remove(buffer);
        }
    }
}
