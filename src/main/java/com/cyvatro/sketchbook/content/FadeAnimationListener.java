/*
 * Keeps the owner's action icon visible only while its fade animation runs: shown at start, hidden
 * at end. Repeats change nothing.
 */
package com.cyvatro.sketchbook.content;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
	final ContentView owner;
	
    FadeAnimationListener(final ContentView contentView) {
        owner = contentView;
    }
    
	@Override
	public void onAnimationStart(Animation animation) {
		owner.actionIcon.setVisibility(View.VISIBLE);	
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.actionIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
