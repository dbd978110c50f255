/*
 * Watches page loading in the notification dialog's WebView. A missing or "404 Not Found" title
 * marks the load as failed, and at 100% progress the dialog is either shown and logged, or asked
 * to fetch fresh content.
 */
package com.cyvatro.sketchbook.notification;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvatro.sketchbook.helpers.Analytics;

class NotificationChromeClient extends WebChromeClient {
	
	final NotificationDialog owner;
	
	NotificationChromeClient(NotificationDialog source) {
		owner = source;
	}
	
	@Override 
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress == 100)
		{
			if(owner.loadFailed == false) {
				owner.show();
				Analytics.logNotificationShown(ContentDownloader.contentFolder);
			}
			else
				owner.fetchLatest();
		}
	}
	
	@Override
    public void onReceivedTitle(WebView view, String title)
    {
		// loadFailed is only ever set to true here; this class never clears it.
		if(title == null || title.compareTo("404 Not Found") == 0)
			owner.loadFailed = true;
        super.onReceivedTitle(view, title);
    }
}
