package com.cyvatro.sketchbook.guide;

/**
 * Told which guide is active after a guide has been shown or hidden (-1: none).
 */
public interface GuideTarget {
    void onActiveGuideChanged(int guideId);
}
