package com.cyvatro.sketchbook;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvatro.sketchbook.helpers.CameraHelper;

/**
 * Opens the page of an uploaded sketch in the browser.
 */
class OpenInBrowserListener implements DialogInterface.OnClickListener {

	final String url;
	final Context context;

	OpenInBrowserListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CameraHelper.openUrl(url, context);
	}
}
