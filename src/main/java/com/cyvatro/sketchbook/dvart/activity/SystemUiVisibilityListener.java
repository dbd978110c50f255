package com.cyvatro.sketchbook.dvart.activity;

import android.app.ActionBar;
import android.view.View;

/**
 * Keeps the action bar of the pager hidden while the system bars are dimmed, and shows it when
 * they come back.
 */
class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
	// the DvartSlideActivity who's actions should be performed
	final DvartSlideActivity activity;
	
	@Override
	public void onSystemUiVisibilityChange(int visibility)
	{
		ActionBar actionBar = activity.getActionBar();
		if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0)
		{
			actionBar.hide();
		}
		else
		{
			actionBar.show();
		}
	}
	
	// constructor
	SystemUiVisibilityListener(DvartSlideActivity activity)
	{
		this.activity = activity;
	}
}
