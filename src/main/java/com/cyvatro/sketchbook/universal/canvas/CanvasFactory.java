/*
 * Builds the canvas host: always a new ViewCanvas for the given context.
 */
package com.cyvatro.sketchbook.universal.canvas;

import android.content.Context;

public class CanvasFactory {
    public static CanvasHost createCanvas(Context context) {
        return new ViewCanvas(context);
    }
}
