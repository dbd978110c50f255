package com.cyvatro.sketchbook.dvart.category;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	// the CategoryLoader whose panels should go back
	final CategoryLoader dialog;
	
	// called when the title bar is clicked
	@Override
	public void onClick(View v)
	{
		// Clicks are ignored while a panel is sliding.
		if (!this.dialog.isAnimating())
		{
			this.dialog.goBack();
		}
	}
	
	// constructor
	BackClickListener(CategoryLoader dialog)
	{
		this.dialog = dialog;
	}
}
