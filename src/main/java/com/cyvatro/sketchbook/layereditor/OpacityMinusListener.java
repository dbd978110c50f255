/*
 * Lowers the opacity slider by one step and writes the new value to the current layer.
 */
package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class OpacityMinusListener implements View.OnClickListener {

    final OpacityView opacityView;
    final LayerPopup popup;

    OpacityMinusListener(OpacityView opacityView, LayerPopup popup) {
        this.opacityView = opacityView;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Progress 50 becomes 49, while at 0 the result -1 is clamped back to 0. The label is
        // updated before the value reaches the layer.
        int opacity = this.opacityView.seekBar.getProgress() - 1;
        opacity = (opacity < 100) ? opacity : 100;
        opacity = (opacity > 0) ? opacity : 0;
        this.opacityView.seekBar.setProgress(opacity);
        this.opacityView.updateOpacityText();
        this.opacityView.setOpacity(this.opacityView.seekBar.getProgress());
    }

}
