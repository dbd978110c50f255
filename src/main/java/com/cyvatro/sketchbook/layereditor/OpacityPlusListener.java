package com.cyvatro.sketchbook.layereditor;

import android.view.View;

/**
 * Steps opacity up by one, clamped to 0..100. Progress 37 becomes 38; progress 100 stays 100.
 */
class OpacityPlusListener implements View.OnClickListener {

    final OpacityView opacityView;
    final LayerPopup popup;

    OpacityPlusListener(OpacityView opacityView, LayerPopup popup) {
        this.opacityView = opacityView;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        int opacity = this.opacityView.seekBar.getProgress() + 1;
        opacity = (opacity < 100) ? opacity : 100;
        opacity = (opacity > 0) ? opacity : 0;
        this.opacityView.seekBar.setProgress(opacity);
        this.opacityView.updateOpacityText();
        this.opacityView.setOpacity(this.opacityView.seekBar.getProgress());
    }

}
