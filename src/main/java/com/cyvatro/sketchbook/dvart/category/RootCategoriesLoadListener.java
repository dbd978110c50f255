package com.cyvatro.sketchbook.dvart.category;

import com.cyvatro.sketchbook.dvart.api.ResultCallback;

/**
 * Fills the root panel once the top level of the tree has been loaded.
 */
class RootCategoriesLoadListener implements ResultCallback
{
	// the CategoryLoader whose root panel should be filled
	final CategoryLoader dialog;
	
	// called when the top-level categories have been loaded
	@Override
	public void onDataLoaded(String result)
	{
		this.dialog.rootPanel.populate();
	}
	
	// constructor
	RootCategoriesLoadListener(CategoryLoader dialog)
	{
		this.dialog = dialog;
	}
}
