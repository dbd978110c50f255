package com.cyvatro.sketchbook.guide;

/**
 * Told when a guide has been removed, by dragging it off the canvas or pinching it together.
 */
public interface GuideLineListener {
    void onGuideRemoved(int id);
}
