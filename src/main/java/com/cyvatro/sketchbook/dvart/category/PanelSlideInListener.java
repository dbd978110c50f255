package com.cyvatro.sketchbook.dvart.category;

import android.view.View;
import android.view.animation.Animation;

class PanelSlideInListener implements Animation.AnimationListener
{
	// the CategoryPanel to perform actions on as the animation plays
	final CategoryPanel panel;

	// called as the animation runs
	@Override
	public void onAnimationRepeat(Animation command)
	{
	}

	// called when the animation has completed running
	@Override
	public void onAnimationEnd(Animation command)
	{
		// Refreshing waits for the slide to end, because it also hides every other panel,
		// including the one sliding out.
		this.panel.dialog.refreshTitle(); // refresh the title
	}

	// called when the animation initially starts
	@Override
	public void onAnimationStart(Animation command)
	{
		// Made visible on start, because getPanel leaves panels invisible.
		this.panel.setVisibility(View.VISIBLE);
	}
	
	// constructor
	PanelSlideInListener(CategoryPanel panel)
	{
		this.panel = panel;
	}
}
