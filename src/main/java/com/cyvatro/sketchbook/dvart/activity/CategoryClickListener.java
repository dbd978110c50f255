package com.cyvatro.sketchbook.dvart.activity;

import android.view.View;

/**
 * Opens the category dialog from the upload form.
 */
class CategoryClickListener implements View.OnClickListener
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	@Override
	public void onClick(View v)
	{
		activity.categoryLoader.show();
	}
	
	// constructor
	CategoryClickListener(DvartUploadActivity activity)
	{
		this.activity = activity;
	}
}
