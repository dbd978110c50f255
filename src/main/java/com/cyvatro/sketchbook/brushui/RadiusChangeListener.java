package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.widgets.LabeledSlider;
import com.cyvatro.sketchbook.widgets.SlideListener;

/**
 * A moved radius slider is written to the brush at once.
 */
class RadiusChangeListener implements SlideListener {
    final BrushAttributePanel panel;

    RadiusChangeListener(BrushAttributePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSlideValueChanged(LabeledSlider slider) {
        panel.saveBrushSettings();
    }
}
