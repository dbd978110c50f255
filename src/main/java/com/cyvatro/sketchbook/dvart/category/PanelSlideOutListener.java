package com.cyvatro.sketchbook.dvart.category;

import android.view.View;
import android.view.animation.Animation;

class PanelSlideOutListener implements Animation.AnimationListener
{
	// the CategoryPanel that slides out
	final CategoryPanel panel;

	@Override
	public void onAnimationRepeat(Animation command)
	{
	}

	// called when the animation has completed running
	@Override
	public void onAnimationEnd(Animation command)
	{
		this.panel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation command)
	{
	}
	
	// constructor
	PanelSlideOutListener(CategoryPanel panel)
	{
		this.panel = panel;
	}
}
