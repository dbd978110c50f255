package com.cyvatro.sketchbook.tour;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the colour editor image shown after its fade-in.
 */
class ColorTourColorAnimationListener implements Animation.AnimationListener {
    final ColorTourPage page;

    ColorTourColorAnimationListener(ColorTourPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The image was registered invisible, so this keeps it shown once the fade-in ends.
        page.colorImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
