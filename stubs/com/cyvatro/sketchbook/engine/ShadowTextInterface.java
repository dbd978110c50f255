/*
 * Stands in for the maker's native paint engine under Robolectric: shadow of the JNI bridge
 * com.cyvatro.sketchbook.nativeinterface.TextInterface.
 * The static initializer (System.loadLibrary) is skipped; the natives run in PaintEngine.
 */
package com.cyvatro.sketchbook.engine;

import com.cyvatro.sketchbook.nativeinterface.TextInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The text pixels reach the layer through AddImageToCurrentLayer right after a(); an empty text
 * (c()) makes that commit record nothing, and cancel (b()) drops the mark.
 */
@Implements(TextInterface.class)
public class ShadowTextInterface {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Finish: the commit that follows goes to the layer (or is skipped if c() marked it empty). */
    @Implementation
    protected static void a() {
    }

    @Implementation
    protected static void b() {
        PaintEngine.setTextEmpty(false);
    }

    @Implementation
    protected static void c() {
        PaintEngine.setTextEmpty(true);
    }
}
