package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the customised slot, the long press plays again while the page stays selected.
 */
class CustomizeMmCustomAnimationListener implements Animation.AnimationListener {
    final CustomizeMmTourPage page;

    CustomizeMmCustomAnimationListener(CustomizeMmTourPage page) {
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
