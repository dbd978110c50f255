package com.cyvatro.sketchbook.toolbar;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the toolbar when its slide-in starts and removes it from the layout when its slide-out
 * ends.
 */
class ToolbarAnimationListener implements Animation.AnimationListener {
    final ToolbarView toolbar;
    final boolean show;

    ToolbarAnimationListener(ToolbarView toolbar, boolean show) {
        this.toolbar = toolbar;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
