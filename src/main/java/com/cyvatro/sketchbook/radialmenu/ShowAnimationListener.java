package com.cyvatro.sketchbook.radialmenu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the animated marking-menu view visible once it has slid into place.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final RadialLayout layout;
    final View view;

    ShowAnimationListener(RadialLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
