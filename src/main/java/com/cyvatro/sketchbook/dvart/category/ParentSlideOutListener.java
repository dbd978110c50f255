package com.cyvatro.sketchbook.dvart.category;

import android.view.View;
import android.view.animation.Animation;

class ParentSlideOutListener implements Animation.AnimationListener
{
	// the CategoryPanel whose parent panel slides out
	final CategoryPanel panel;

	@Override
	public void onAnimationRepeat(Animation command)
	{
	}

	// called when the animation has completed running
	@Override
	public void onAnimationEnd(Animation command)
	{
		// The parent has slid out of view, so it is hidden.
		this.panel.parentPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation command)
	{
	}
	
	// constructor
	ParentSlideOutListener(CategoryPanel panel)
	{
		this.panel = panel;
	}
}
