package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

/**
 * After the long press, the palette popup plays, if the page is still selected.
 */
class PaletteTouchAnimationListener implements Animation.AnimationListener {
    final PaletteTourPage page;

    PaletteTouchAnimationListener(PaletteTourPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.selected)
            page.startPopupAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
