package com.cyvatro.sketchbook.universal.canvas;

import android.view.MotionEvent;

/**
 * Watches one area over the canvas: a touch inside it hides what the area shows, and a release
 * brings it back.
 */
public interface TouchAreaListener {
    /**
     * Whether the event lies inside the area.
     */
    boolean handleTouch(MotionEvent event);

    void hideOverlay(MotionEvent event);

    void showOverlay(MotionEvent event);
}
