package com.cyvatro.sketchbook.dvart.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.CheckBox;

import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.huahua.dd.c.R;

import org.json.JSONObject;

/**
 * Uploads in three steps: submit to stash, publish by stash id, then suggest the deviation to a
 * group. Any failure ends the chain with an error JSON string as the result.
 */
class UploadSubmitTask extends AsyncTask<Void, Void, String>
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	// view showing the loading progress
	private ProgressDialog progressDialog = null;
	
	// called on a separate thread to perform the upload operation
	@Override
	protected String doInBackground(Void... params) 
	{
		return this.submitDeviation(params);
	}
	
	// called before the upload operation is started
	@Override
	protected void onPreExecute()
	{
		if (this.progressDialog == null)
		{
			this.progressDialog = new ProgressDialog(this.activity);
			
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			String msg = this.activity.getResources().getString(R.string.template_dialogtitle);
			this.progressDialog.setMessage(msg);
			
			// The dialog cannot be cancelled, so it stays up until finishWithResult dismisses it.
			this.progressDialog.setCancelable(false);
		}
		this.progressDialog.show();
	}
	
	// called after the upload operation has completed
	@Override
	protected void onPostExecute(String result)
	{
		this.finishWithResult(result);
	}
	
	// builds an error response for an operation that failed
	private String buildErrorJson(int errorMessage, int errorDescription)
	{
		// Carries the same status field that server responses are checked by, so one check covers
		// both.
		return String.format("{status:\"error\", error: \"%s\", error_description: \"%s\"}",
							 this.activity.getString(errorMessage),
							 this.activity.getString(errorDescription));
	}
	
	// submits the deviation to the dvart server
	protected String submitDeviation(Void... params)
	{
		String title = this.activity.titleField.getText().toString();
		// Empty fields are sent as null rather than as empty strings.
		if (title.equals(""))
		{
			title = null;
		}
		
		String description = this.activity.descriptionField.getText().toString();
		if (description.equals(""))
		{
			description = null;
		}
		
		String keywords = this.activity.keywordField.getText().toString();
		if (keywords.equals(""))
		{
			keywords = null;
		}
		
		// Counts as mature unless the no button is checked and yes isn't, so having neither button
		// checked means mature.
		boolean mature = this.activity.matureYesButton.isChecked() || !this.activity.matureNoButton.isChecked();
		
		String mature_level = null;
		if (this.activity.matureModerateButton.isChecked())
		{
			mature_level = "moderate";
		}
		else if (this.activity.matureStrictButton.isChecked())
		{
			mature_level = "strict";
		}
		
		Object[][] ctypeTestArray =
		{
			{ this.activity.nudityCheckBox, "nudity" },
			{ this.activity.sexualCheckBox, "sexual" },
			{ this.activity.violenceCheckBox, "gore" },
			{ this.activity.languageCheckBox, "language" },
			{ this.activity.politicalCheckBox, "ideology" }
		};
		// Positions match ctypeTestArray. Types that aren't checked stay null.
		String[] ctypesString = { null, null, null, null, null };
		
		for (int i = 0; i < ctypesString.length; i++)
		{
			if (((CheckBox)ctypeTestArray[i][0]).isChecked())
			{
				ctypesString[i] = (String)ctypeTestArray[i][1];
			}
		}
		
		boolean tosAgree = this.activity.agreeCheckBox.isChecked();
		boolean isDaAuthor = this.activity.tosCheckBox.isChecked();
		String category = this.activity.selectedCategory;
		
		String result = null;
		
		try
		{
			// we need to make sure the file has been created (time out after 3 minutes)
			for (int i = 0; i < 3600 && this.activity.tempFile == null; i++)
	    	{
	    		Thread.sleep(50); // wait a 50ms and check again
	    	}

			// After 3600 polls of 50 ms each (180 s), tempFile still being null counts as a failed
			// export.
			if (this.activity.tempFile == null) // file creation failed
			{
				result = buildErrorJson(R.string.dvart_create_png_error, R.string.dvart_create_png_error_des);
			}
			else
			{				
				// submit the deviation to the server to get the stash id
				String response = null;
		    	
		    	try
				{
		    		response = DeviantArtClient.getInstance().submit(this.activity.tempFile, title, description, keywords, null, null, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// see if the stash operation was successful
				if (response == null)
				{
					result = buildErrorJson(R.string.dvart_stash_submit_error, R.string.dvart_stash_submit_error_des);
				}
				else // no error at this point
				{
					String stashId = null;
					JSONObject jsonResponse = new JSONObject(response);
					
					// A server error response is passed on unchanged as the result.
					if (jsonResponse.getString("status").equals("error"))
					{
						result = response;
					}
					else
					{
						stashId = jsonResponse.getString("stashid");
				    	
				    	// publish using the stash id we got
						String publishResponse;
				    	try
						{
							publishResponse = DeviantArtClient.getInstance().publish(stashId, mature, mature_level, tosAgree, isDaAuthor, ctypesString, category, null, false, true, false, -1, "allow", "yes", "no", "no");
						}
						catch (Exception e)
						{
							e.printStackTrace();
							publishResponse = null;
						}
					
						// check to see if the publish operation was successful
						if (publishResponse == null)
						{
							result = buildErrorJson(R.string.dvart_publish_to_dvart_error, R.string.dvart_publish_to_dvart_error_des);
						}
						else // no error at this point
						{
							Log.i("pub", publishResponse);
							
							String deviationId = null;
							jsonResponse = new JSONObject(publishResponse);
							
							if (jsonResponse.getString("status").equals("error"))
							{
								result = publishResponse;
							}
							else
							{
								deviationId = jsonResponse.getString("deviationid");
								
								// lastly, suggest the deviation to the group as a favourite
								String faveResponse;
								try
								{
									faveResponse = DeviantArtClient.getInstance().suggestGroupFave("example-art-group", deviationId, "57935675");
									jsonResponse = new JSONObject(faveResponse);
									
									// Anything other than a success value of "true" counts as a
									// failure.
									if (!jsonResponse.getString("success").equals("true"))
									{
										faveResponse = null;
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
									faveResponse = null;
								}
								
								// A failed suggestion reports an error even though the publish
								// call has already gone through.
								if (faveResponse == null)
								{
									result = buildErrorJson(R.string.dvart_fave_error, R.string.dvart_fave_error_des);
								}
								else // got a success response, so the deviation has been sent
								{
									result = publishResponse;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Unexpected failures, such as a response that isn't valid JSON, return null.
			result = null;
		}
		
		return result;
	}
	
	// called on the main thread when task has completed successfully
	protected void finishWithResult(String result)
	{
		// The temp file is removed whatever the outcome.
		if (this.activity.tempFile != null)
    	{
    		this.activity.tempFile.delete();
    		this.activity.tempFile = null;
    	}
		
		if (progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
		
		// return the result of the upload to the DvartUploadActivity
		Intent intent = new Intent();
    	intent.putExtra("dvart_upload_result_key", result);
    	
    	// The result code is always RESULT_OK. Success or failure is carried in the extra, which
    	// may be null.
    	this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
	
	// constructor
	public UploadSubmitTask(DvartUploadActivity activity)
	{
		this.activity = activity;
	}
}
