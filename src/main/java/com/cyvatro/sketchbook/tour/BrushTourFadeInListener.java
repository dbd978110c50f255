/*
 * When the brush pop-up animation ends, makes the brush image visible so it stays on screen after
 * the animation; addHiddenView kept it hidden until then.
 */
package com.cyvatro.sketchbook.tour;

import android.view.View;
import android.view.animation.Animation;

class BrushTourFadeInListener implements Animation.AnimationListener {
	
	final BrushTourPage page;
	
	BrushTourFadeInListener(BrushTourPage page) {
		this.page = page;
	}

	@Override public void onAnimationStart(Animation animation) {
	}

	@Override public void onAnimationEnd(Animation animation) {
		page.brushImage.setVisibility(View.VISIBLE);
	}

	@Override public void onAnimationRepeat(Animation animation) {
	}
	
}
