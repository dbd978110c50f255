package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the slide-in, the press plays again while the page stays selected.
 */
class ColorPickerSlideInListener implements Animation.AnimationListener {
    final ColorPickerTourPage page;

    ColorPickerSlideInListener(ColorPickerTourPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.selected)
            page.startTouchAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
