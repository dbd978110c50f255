package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Raises the slider's value by one step and reports the change.
 */
class SliderPlusClickListener implements View.OnClickListener {
    final LabeledSlider slider;

    SliderPlusClickListener(LabeledSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        slider.setValue(slider.getValue() + slider.step);
        if (slider.slideListener != null) {
            slider.slideListener.onSlideValueChanged(slider);
        }
    }
}
