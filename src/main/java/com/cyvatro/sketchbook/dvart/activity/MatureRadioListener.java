package com.cyvatro.sketchbook.dvart.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahua.dd.c.R;

/**
 * Shows the mature-level options only while the yes button is checked.
 */
class MatureRadioListener implements RadioGroup.OnCheckedChangeListener
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	// text view that displays the mature warning
	final TextView warningText;
	
	// layout all mature options are held in
	final LinearLayout matureLayout;
	
	// called when the mature content radio buttons are switched
	@Override
	public void onCheckedChanged(RadioGroup group, int which) 
    {
		// Any change of choice hides the warning again.
		this.warningText.setVisibility(View.INVISIBLE);
		
    	// Any other checked id, including -1 when the group is cleared, hides the mature options.
    	if (which == R.id.matureYes) // yes radio is checked
    	{
    		this.matureLayout.setVisibility(View.VISIBLE);
    	}
    	else // no radio is checked
    	{
    		this.matureLayout.setVisibility(View.GONE);
    	}
    	
    	// The submit button state is re-checked after every switch.
    	this.activity.updateSubmitState();
    }
    
	// constructor
	MatureRadioListener(DvartUploadActivity owner, TextView warning, LinearLayout content)
	{
		this.activity = owner;
		this.warningText = warning;
		this.matureLayout = content;
	}
}
