package com.cyvatro.sketchbook;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shares the link of an uploaded sketch as text.
 */
class ShareLinkListener implements DialogInterface.OnClickListener {

	final Context context;
	final String url;

	ShareLinkListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SketchSlideGallery.shareText(context, url);
	}
}
