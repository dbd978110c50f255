package com.cyvatro.sketchbook.toolbar;

import android.widget.SeekBar;

/**
 * Shows the text opacity as a percentage while it changes and passes the new alpha on.
 */
class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OpacitySlider slider;
    final TextToolbar toolbar;

    OpacitySeekBarListener(OpacitySlider slider, TextToolbar toolbar) {
        this.slider = slider;
        this.toolbar = toolbar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        slider.updateValue();
        slider.notifyOpacity(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
