package com.cyvatro.sketchbook.dvart.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * For the one-line fields of the upload form (title, keywords): Enter puts no line break in and
 * closes the keyboard.
 */
class TitleKeyListener implements View.OnKeyListener
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}
	
	// constructor
	TitleKeyListener(DvartUploadActivity activity)
	{
		this.activity = activity;
	}
}
