/*
 * Checks each character of the upload title against the activity's allowed characters, then either
 * warns with a dialog or starts an UploadSubmitTask.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.app.AlertDialog;
import android.view.View;

import com.huahua.dd.c.R;

class TextCheckClickListener implements View.OnClickListener
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	// checks the title for disallowed characters before starting the upload
	@Override
	public void onClick(View v) 
	{
		String title = activity.titleField.getText().toString();
		
		String check = "", msg = "";
		
		for (int i = 0; i < title.length(); i++)
		{
			// Takes one character at a time as a one-character string for the contains check.
			check = title.substring(i, i + 1);
			
			if (!activity.allowedChars.contains(check))
			{
				msg = activity.getString(R.string.dvart_char_check);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setMessage(msg);
				alert.setPositiveButton("Confirm", new ConfirmClickListener(this));
				
				AlertDialog dialog = alert.create();
				dialog.show();
				
				// Stops at the first disallowed character, so only one dialog appears and no
				// upload starts.
				return;
			}
		}
		
		// Reached only when every character passes, which includes an empty title.
		UploadSubmitTask task = new UploadSubmitTask(activity);
		task.execute();
	}
	
	// constructor
	TextCheckClickListener(DvartUploadActivity activity)
	{
		this.activity = activity;
	}
}
