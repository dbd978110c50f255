package com.cyvatro.sketchbook.dvart.activity;

import android.widget.CompoundButton;

/**
 * For the two agreement boxes of the upload form: each change re-checks whether Upload may be
 * pressed.
 */
class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.updateSubmitState();
	}
	
	// constructor
	AgreeCheckListener(DvartUploadActivity activity)
	{
		this.activity = activity;
	}
}
