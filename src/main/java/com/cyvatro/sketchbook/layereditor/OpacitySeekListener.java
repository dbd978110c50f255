package com.cyvatro.sketchbook.layereditor;

import android.widget.SeekBar;

/**
 * The text follows the slider while it moves; the layer takes the value when the slider is let go.
 */
class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final OpacityView opacityView;
    final LayerPopup popup;

    OpacitySeekListener(OpacityView opacityView, LayerPopup popup) {
        this.opacityView = opacityView;
        this.popup = popup;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.opacityView.updateOpacityText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.opacityView.setOpacity(seekBar.getProgress());
    }
}
