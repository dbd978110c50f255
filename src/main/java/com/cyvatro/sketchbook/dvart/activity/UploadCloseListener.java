package com.cyvatro.sketchbook.dvart.activity;

import android.view.View;

class UploadCloseListener implements View.OnClickListener
{	
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	// closes the upload activity when clicked
	@Override
	public void onClick(View v) 
	{
		// Finishing is the whole close action; no result is set here.
		this.activity.finish();
	}
	
	// constructor
	UploadCloseListener(DvartUploadActivity owner)
	{
		this.activity = owner;
	}
}
