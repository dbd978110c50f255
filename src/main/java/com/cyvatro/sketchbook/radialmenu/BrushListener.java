package com.cyvatro.sketchbook.radialmenu;

import android.view.View;

import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushChangeListener;

/**
 * When the brush changes, every button of the menu shows its state again.
 */
class BrushListener implements BrushChangeListener {
    final RadialMenu menu;

    BrushListener(RadialMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onBrushChanged(Brush brush) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof RadialButton) {
                ((RadialButton) child).refresh();
            }
        }
    }
}
