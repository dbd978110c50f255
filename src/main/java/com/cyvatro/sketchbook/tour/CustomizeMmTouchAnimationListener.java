package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the long press, the customised slot appears, if the page is still selected.
 */
class CustomizeMmTouchAnimationListener implements Animation.AnimationListener {
    final CustomizeMmTourPage page;

    CustomizeMmTouchAnimationListener(CustomizeMmTourPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.selected)
            page.startCustomAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
