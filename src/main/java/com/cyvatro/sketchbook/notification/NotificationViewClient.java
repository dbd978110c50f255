package com.cyvatro.sketchbook.notification;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvatro.sketchbook.helpers.CameraHelper;

/**
 * Client of the notification dialog's WebView: a failed load marks the page failed, and a tapped
 * link opens in the browser and closes the dialog.
 */
class NotificationViewClient extends WebViewClient {
	
	final NotificationDialog owner;
	
	NotificationViewClient(NotificationDialog source) {
		owner = source;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.loadFailed = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("file:"))
			return false;
		CameraHelper.openUrl(url, owner.getContext());
		owner.dismiss();
		return true;
	}
}
