/*
 * Chains the brush card's two animations: when the touch-hint animation ends, the brush pop-up
 * starts, but only if deselect has not cleared the page's selected flag.
 */
package com.cyvatro.sketchbook.tour;

import android.view.animation.Animation;

class BrushTourAnimationListener implements Animation.AnimationListener {
	
	final BrushTourPage page;
	
	BrushTourAnimationListener(BrushTourPage page) {
		this.page = page;
	}

	@Override public void onAnimationStart(Animation animation) {
	}

	@Override public void onAnimationEnd(Animation animation) {
		if (page.selected)
			page.startBrushAnimation();
	}

	@Override public void onAnimationRepeat(Animation animation) {
	}
	
}
