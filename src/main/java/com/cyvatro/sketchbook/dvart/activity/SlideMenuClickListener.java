package com.cyvatro.sketchbook.dvart.activity;

import android.view.MenuItem;

import com.cyvatro.sketchbook.dvart.data.DvartStore;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.helpers.CameraHelper;

/**
 * Menu item click handler that opens the category tree URL on behalf of the owner slide activity.
 */
class SlideMenuClickListener implements MenuItem.OnMenuItemClickListener
{
	// the DvartSlideActivity who's actions should be performed
	final DvartSlideActivity activity;

	// called when a click-event is fired from one of the menu items
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// The URL is built from the stored category JSON, and the owner activity is passed along
		// with it.
		CameraHelper.openUrl(DvartUtils.getCategoryTreeUrl(DvartStore.getInstance().getCategoryJson()), this.activity);
		
		// Returning true marks the click as handled.
		return true;
	}
	
	// constructor
	SlideMenuClickListener(DvartSlideActivity owner)
	{
		this.activity = owner;
	}
}
