package com.cyvatro.sketchbook.dvart.data;

import android.widget.Toast;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.huahua.dd.c.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the feed pages the grid fetches into DvartUtils. A page that couldn't be had is reported
 * to the user once the grid has been updated.
 */
public class DvartCache
{
	// message for the last page that failed, "" when the service gave none; null after success
	private static String failure = null;

	/**
	 * Called when a grid is created: a fetch started by an earlier grid no longer holds the
	 * loading flag.
	 */
	public static void prepare()
	{
		DvartUtils.getInstance().setLoading(false);
		failure = null;
	}

	/**
	 * Stores a fetched page (null when the fetch failed), replacing the works held when replace is
	 * set and appending to them otherwise.
	 */
	public static void store(String json, boolean replace)
	{
		failure = "";
		if (json == null) return;

		try
		{
			JSONObject page = new JSONObject(json);
			if ("error".equals(page.optString("status")))
			{
				failure = page.optString("error_description");
				return;
			}
			if (replace)
			{
				DvartUtils.getInstance().reset("", true, "");
			}
			DvartUtils.getInstance().addPage(page);
			failure = null;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called after the grid has shown the stored page; tells the user when it failed.
	 */
	public static void finish()
	{
		DvartGallery gallery = DvartGallery.getInstance();
		if (failure != null && gallery != null)
		{
			String message = gallery.getString(R.string.dvart_feed_error);
			if (failure.length() > 0)
			{
				message += " " + failure;
			}
			Toast.makeText(gallery, message, Toast.LENGTH_LONG).show();
		}
		failure = null;
	}
}
