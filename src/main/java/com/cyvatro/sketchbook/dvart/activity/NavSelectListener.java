package com.cyvatro.sketchbook.dvart.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * The action bar spinner of the online gallery: the first entry goes back to the sketches on the
 * device.
 */
class NavSelectListener implements AdapterView.OnItemSelectedListener
{
	// the DvartGallery who's actions should be performed
	final DvartGallery activity;
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The spinner reports its first selection while the gallery is still being set up.
		if (!activity.contentReady)
			return;
		// RESULT_OK keeps the local gallery open; it closes itself on RESULT_CANCELED.
		if (position == 0)
		{
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
	
	// constructor
	NavSelectListener(DvartGallery activity)
	{
		this.activity = activity;
	}
}
