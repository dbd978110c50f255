package com.cyvatro.sketchbook.radialmenu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the animated marking-menu view hidden once it has slid back to the centre.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final RadialLayout layout;
    final View view;

    HideAnimationListener(RadialLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
