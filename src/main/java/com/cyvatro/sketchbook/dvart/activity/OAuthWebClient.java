package com.cyvatro.sketchbook.dvart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the sign-in pages inside the WebView with a progress dialog over them, and hands the
 * redirect to the app's scheme, which carries the code, back to OAuthActivity.
 */
class OAuthWebClient extends WebViewClient
{
	// the OAuthActivity who's actions should be performed
	final OAuthActivity activity;
	
	// shown while a page after the sign-in form loads
	final String verifyingMessage;
	
	// shown while the sign-in page loads
	final String loadingMessage;
	
	// number of pages started so far; the first one is the sign-in page itself
	private int pagesStarted = 0;
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// The scheme is compared case-insensitively, as in onNewIntent.
		if (Uri.parse(url).getScheme().equalsIgnoreCase("SketchBookPro-iPad"))
		{
			// Goes to the running OAuthActivity (singleTop), which reads the code in onNewIntent.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), activity, OAuthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			return true;
		}
		return false;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// The dialog is gone once the activity has been destroyed.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.setMessage(pagesStarted == 0 ? loadingMessage : verifyingMessage);
			activity.progressDialog.show();
		}
		pagesStarted++;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
	}
	
	// constructor
	OAuthWebClient(OAuthActivity activity, String verifyingMessage, String loadingMessage)
	{
		this.activity = activity;
		this.verifyingMessage = verifyingMessage;
		this.loadingMessage = loadingMessage;
	}
}
