package com.cyvatro.sketchbook.widgets;

import android.widget.SeekBar;

/**
 * Keeps the slider's value text current and reports changes made by the user.
 */
class SliderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LabeledSlider slider;

    SliderSeekBarListener(LabeledSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        slider.updateValueText();
        // Values set by code (setValue) are not reported back.
        if (fromUser && slider.slideListener != null) {
            slider.slideListener.onSlideValueChanged(slider);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
