/*
 * Handles page events for the hidden WebView of one NotificationFetchTask and counts how often a
 * page load starts. When only one load has started, finishing saves the page as a web archive at
 * ContentDownloader's active file and stores the current notification id, period and scale. Later
 * loads only store the period.
 */
package com.cyvatro.sketchbook.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvatro.sketchbook.helpinfo.PreferenceStore;

import java.io.File;

public class NotificationPageClient extends WebViewClient {
	
	final NotificationFetchTask owner;
	
	private WebView webView = null;
	/**
	 * Counts onPageStarted calls; a value above one means the view has navigated more than once,
	 * for example through a redirect.
	 */
	private int pageStartCount = 0;
	
	public NotificationPageClient(NotificationFetchTask inOwner, WebView sourceView) {
		owner = inOwner;
		webView = sourceView;
		// Registering in the constructor makes creating the client enough to wire it up.
		webView.setWebViewClient(this);
	}
	
	@Override 
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageStartCount++;
		super.onPageStarted(view, url, favicon);
	}
	
	@Override 
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Context appContext = view.getContext();
		
		if(pageStartCount > 1) {
        	PreferenceStore store = PreferenceStore.getInstance();
			store.putString("current_start_time", ContentDownloader.validFrom, appContext);
			store.putString("current_end_time", ContentDownloader.validUntil, appContext);
		}
		else {
			File activePath = ContentDownloader.getActiveFile();		
			// The archive goes to the same path that NotificationDialog loads from through
			// getActiveFile.
			webView.saveWebArchive(activePath.getAbsolutePath());
			
			PreferenceStore store = PreferenceStore.getInstance();
			if(store != null) {
				store.putString("current_display_id", ContentDownloader.contentFolder, appContext);							
    			store.putString("current_start_time", ContentDownloader.validFrom, appContext);
    			store.putString("current_end_time", ContentDownloader.validUntil, appContext);
    			store.putInt("init_scale", ContentDownloader.scalePercent, appContext);
    		}
		}
	}
}
