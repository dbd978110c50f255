/*
 * Passes ViewPager page selection to DvartStore's current index and, once the slide activity's
 * menu exists, asks the activity to reload the current image. The scroll callbacks do nothing.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.cyvatro.sketchbook.dvart.data.DvartStore;

class SlidePageListener implements ViewPager.OnPageChangeListener
{

	final DvartSlideActivity activity;
	
	SlidePageListener(DvartSlideActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) 
	{
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{

	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int position)
	{
		
		// The index is stored first because reloadCurrentImage reads it back from DvartStore.
		DvartStore.getInstance().setCurrentIndex(position);
		
		if (activity.menuCreated)
			activity.reloadCurrentImage();
	}

}
