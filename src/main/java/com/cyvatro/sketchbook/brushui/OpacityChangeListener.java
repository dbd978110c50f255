package com.cyvatro.sketchbook.brushui;

import com.cyvatro.sketchbook.widgets.LabeledSlider;
import com.cyvatro.sketchbook.widgets.SlideListener;

/**
 * A moved opacity slider is written to the brush at once.
 */
class OpacityChangeListener implements SlideListener {
    final BrushAttributePanel panel;

    OpacityChangeListener(BrushAttributePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSlideValueChanged(LabeledSlider slider) {
        panel.saveBrushSettings();
    }
}
