package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the press, the colour picker slides in, if the page is still selected.
 */
class ColorPickerTouchAnimationListener implements Animation.AnimationListener {
    final ColorPickerTourPage page;

    ColorPickerTouchAnimationListener(ColorPickerTourPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.selected)
            page.startPickerAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
