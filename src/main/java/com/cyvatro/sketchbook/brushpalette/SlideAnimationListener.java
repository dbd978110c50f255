package com.cyvatro.sketchbook.brushpalette;

import android.view.View;
import android.view.animation.Animation;

/**
 * The palette is shown when it starts sliding in, and hidden when it has slid out. After sliding
 * in, its pin button shows again.
 */
class SlideAnimationListener implements Animation.AnimationListener {
    final BrushPalette palette;
    final boolean show;

    SlideAnimationListener(BrushPalette palette, boolean show) {
        this.palette = palette;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (show) {
            palette.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        palette.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Id 2 is the pin button.
        View pin = palette.findViewById(2);
        if (show && pin != null) {
            pin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
