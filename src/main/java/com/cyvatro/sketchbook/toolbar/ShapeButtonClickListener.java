package com.cyvatro.sketchbook.toolbar;

import android.view.View;

/**
 * A tap on a shape button highlights it and selects its mode.
 */
class ShapeButtonClickListener implements View.OnClickListener {
    final ShapeModeBar bar;
    final int index;

    ShapeButtonClickListener(ShapeModeBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        bar.buttonGroup.select(bar.shapeButtons[index]);
        bar.selectMode(index);
    }
}
