package com.cyvatro.sketchbook.dvart.category;

import com.cyvatro.sketchbook.dvart.api.ResultCallback;

/**
 * Fills the current panel once the subcategories it shows have been loaded.
 */
class SubcategoriesLoadListener implements ResultCallback
{
	// the CategoryLoader whose current panel should be filled
	final CategoryLoader dialog;
	
	// called when a category's subcategories have been loaded
	@Override
	public void onDataLoaded(String result)
	{
		this.dialog.currentPanel.populate();
	}
	
	// constructor
	SubcategoriesLoadListener(CategoryLoader dialog)
	{
		this.dialog = dialog;
	}
}
