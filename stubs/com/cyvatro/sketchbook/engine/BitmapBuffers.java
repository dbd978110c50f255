/*
 * Part of the stand-in for the maker's native paint engine under Robolectric (see PaintEngine):
 * writes pixels into the ByteBuffers that the app hands to Bitmap.copyPixelsFromBuffer.
 */
package com.cyvatro.sketchbook.engine;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

final class BitmapBuffers {

    /** 0: big-endian ARGB ints; 1: R,G,B,A premultiplied; 2: B,G,R,A premultiplied. */
    private static int layout = -1;

    private BitmapBuffers() {
    }

    /**
     * Android's ARGB_8888 buffer layout is R,G,B,A bytes, premultiplied; Robolectric's native
     * graphics on x86 use B,G,R,A, and its legacy bitmap reads big-endian ARGB ints. One 1x1
     * bitmap tells which host this is.
     */
    private static int layout() {
        if (layout < 0) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            ByteBuffer b = ByteBuffer.allocate(4);
            b.put(new byte[]{0x40, 0x20, 0x10, (byte) 0x80}).rewind();
            probe.copyPixelsFromBuffer(b);
            int c = probe.getPixel(0, 0);
            layout = (c >>> 24) != 0x80 ? 0 : (c >> 16 & 255) > (c & 255) ? 1 : 2;
            probe.recycle();
        }
        return layout;
    }

    /** Straight ARGB pixels into the buffer from position 0, as copyPixelsFromBuffer reads them. */
    static void write(int[] argb, ByteBuffer out) {
        int layout = layout();
        int n = Math.min(argb.length, out.capacity() / 4);
        for (int i = 0; i < n; i++) {
            int c = argb[i];
            if (layout == 0) {
                out.putInt(i * 4, c);
            } else {
                int a = c >>> 24;
                int r = (c >> 16 & 255) * a / 255, g = (c >> 8 & 255) * a / 255, b = (c & 255) * a / 255;
                out.put(i * 4, (byte) (layout == 1 ? r : b));
                out.put(i * 4 + 1, (byte) g);
                out.put(i * 4 + 2, (byte) (layout == 1 ? b : r));
                out.put(i * 4 + 3, (byte) a);
            }
        }
        out.rewind();
    }
}
