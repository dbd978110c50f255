package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.widgets.LabeledSlider;
import com.cyvatro.sketchbook.widgets.SlideListener;

/**
 * A moved editor slider is written to the brush at once and counted for analytics.
 */
class SlideChangeListener implements SlideListener {
    final BrushSettingsPanel panel;

    SlideChangeListener(BrushSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSlideValueChanged(LabeledSlider slider) {
        panel.saveToBrush();
        panel.onSliderChanged(slider);
    }
}
