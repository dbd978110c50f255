package com.cyvatro.sketchbook.dvart.activity;

import android.view.View;
import android.widget.TextView;

import com.cyvatro.sketchbook.dvart.category.CategorySelectListener;

/**
 * Takes the category picked in the category dialog into the upload form.
 */
class CategoryLoadListener implements CategorySelectListener
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	// text view that says a category is still required
	final TextView requiredText;
	
	@Override
	public void onCategorySelected(String id, String path)
	{
		// The id is the category path the publish names.
		activity.selectedCategory = id;
		activity.categoryText.setText(path);
		requiredText.setVisibility(View.INVISIBLE);
		activity.updateSubmitState();
	}
	
	// constructor
	CategoryLoadListener(DvartUploadActivity activity, TextView requiredText)
	{
		this.activity = activity;
		this.requiredText = requiredText;
	}
}
