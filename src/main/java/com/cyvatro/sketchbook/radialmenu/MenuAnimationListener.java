/*
 * Saves the edge-shortcut brush assignments when an animation ends. RadialMenu attaches it to the
 * wave animation that runs after an edge button is reassigned, so the save happens after that
 * feedback finishes.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {
    final RadialMenu owner;

    MenuAnimationListener(RadialMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();
        menuBrushes.saveToFile();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
