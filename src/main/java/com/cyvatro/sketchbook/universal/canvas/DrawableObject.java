package com.cyvatro.sketchbook.universal.canvas;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Something drawn on top of the canvas surface by the render thread, in surface coordinates.
 */
public interface DrawableObject {
    boolean isVisible();

    void draw(Canvas canvas);

    /**
     * The area the object covers on the surface.
     */
    Rect getBounds();

    void onConfigurationChanged(Configuration config);
}
