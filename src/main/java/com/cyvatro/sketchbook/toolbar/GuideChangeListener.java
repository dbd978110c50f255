package com.cyvatro.sketchbook.toolbar;

import com.cyvatro.sketchbook.guide.GuideTarget;

/**
 * When a guide becomes active, the shape bar highlights that guide's button.
 */
class GuideChangeListener implements GuideTarget {
    final ShapeModeBar bar;

    GuideChangeListener(ShapeModeBar bar) {
        this.bar = bar;
    }

    @Override
    public void onActiveGuideChanged(int guideId) {
        if (guideId >= 0 && guideId < bar.shapeButtons.length) {
            bar.buttonGroup.select(bar.shapeButtons[guideId]);
        }
    }
}
