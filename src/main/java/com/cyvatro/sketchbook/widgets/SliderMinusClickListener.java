package com.cyvatro.sketchbook.widgets;

import android.view.View;

/**
 * Lowers the slider's value by one step and reports the change.
 */
class SliderMinusClickListener implements View.OnClickListener {
    final LabeledSlider slider;

    SliderMinusClickListener(LabeledSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        slider.setValue(slider.getValue() - slider.step);
        if (slider.slideListener != null) {
            slider.slideListener.onSlideValueChanged(slider);
        }
    }
}
