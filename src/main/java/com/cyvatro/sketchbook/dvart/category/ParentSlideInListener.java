package com.cyvatro.sketchbook.dvart.category;

import android.view.View;
import android.view.animation.Animation;

class ParentSlideInListener implements Animation.AnimationListener
{
	// the CategoryPanel whose parent panel slides back in
	final CategoryPanel panel;

	@Override
	public void onAnimationRepeat(Animation command)
	{
	}

	// called when the animation has completed running
	@Override
	public void onAnimationEnd(Animation command)
	{
		// The parent is now the current panel, so the title follows it.
		this.panel.dialog.refreshTitle();
	}

	// called when the animation initially starts
	@Override
	public void onAnimationStart(Animation command)
	{
		this.panel.parentPanel.setVisibility(View.VISIBLE);
	}
	
	// constructor
	ParentSlideInListener(CategoryPanel panel)
	{
		this.panel = panel;
	}
}
