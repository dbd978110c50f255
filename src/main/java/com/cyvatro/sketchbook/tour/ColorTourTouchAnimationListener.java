package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the tap, the colour editor fades in, if the page is still selected.
 */
class ColorTourTouchAnimationListener implements Animation.AnimationListener {
    final ColorTourPage page;

    ColorTourTouchAnimationListener(ColorTourPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.selected)
            page.startColorAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
