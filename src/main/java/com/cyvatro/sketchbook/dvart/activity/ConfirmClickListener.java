package com.cyvatro.sketchbook.dvart.activity;

import android.content.DialogInterface;

/**
 * Closes the disallowed-character alert.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener
{
	// the TextCheckClickListener that showed the alert
	final TextCheckClickListener listener;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
	// constructor
	ConfirmClickListener(TextCheckClickListener listener)
	{
		this.listener = listener;
	}
}
