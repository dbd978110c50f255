package com.cyvatro.sketchbook.dvart.activity;

import android.widget.Toast;

import com.cyvatro.sketchbook.dvart.api.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the replies of the client's background calls made for the upload form (sign-in code
 * exchange, group join) and shows the ones the service marks as errors.
 */
class CategoryCallback implements ResultCallback
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	@Override
	public void onDataLoaded(String result)
	{
		if (result == null)
			return;
		
		try
		{
			JSONObject reply = new JSONObject(result);
			if ("error".equals(reply.optString("status")))
			{
				Toast.makeText(activity, reply.optString("error_description"), Toast.LENGTH_LONG).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	// constructor
	CategoryCallback(DvartUploadActivity activity)
	{
		this.activity = activity;
	}
}
