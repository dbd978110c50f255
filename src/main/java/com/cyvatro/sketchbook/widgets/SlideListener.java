package com.cyvatro.sketchbook.widgets;

/**
 * Told when a LabeledSlider's value changes, by dragging or by its minus and plus buttons.
 */
public interface SlideListener {

    void onSlideValueChanged(LabeledSlider slider);
}
