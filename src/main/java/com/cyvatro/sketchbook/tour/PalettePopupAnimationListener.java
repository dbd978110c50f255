package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the popup, the long press plays again while the page stays selected.
 */
class PalettePopupAnimationListener implements Animation.AnimationListener {
    final PaletteTourPage page;

    PalettePopupAnimationListener(PaletteTourPage page) {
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
