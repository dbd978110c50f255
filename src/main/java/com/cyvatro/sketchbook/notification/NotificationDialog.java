/*
 * Shows downloaded notification HTML in a transparent dialog that wraps a WebView, normally
 * through one shared instance. The constructor copies the last notification state from preferences
 * into ContentDownloader's static fields, then builds the frames and attaches the chrome and view
 * clients. showIfNeeded loads the cached page only when its file exists, the valid period holds
 * and the id differs from the last one dismissed; otherwise it starts a NotificationFetchTask. The
 * dialog itself appears only after NotificationChromeClient sees loading complete. Dismissing
 * records the shown id as seen and starts another fetch.
 */
package com.cyvatro.sketchbook.notification;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.gallery.MainMenuPanel;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.huahua.dd.c.R;

import java.io.File;

public class NotificationDialog extends Dialog {
	
	/**
	 * Created lazily by getInstance; the constructor is public, so further instances can still be
	 * made directly.
	 */
	private static NotificationDialog instance = null;
	private FrameLayout rootFrame = null;
	private FrameLayout imageFrame = null;
	private WebView webView = null;
	/**
	 * Set by NotificationChromeClient when the title is missing or "404 Not Found". It is read at
	 * 100% progress to choose between show() and fetchLatest().
	 */
	boolean loadFailed = false;
	
	public static NotificationDialog getInstance(Context ctx) {
		if (instance == null) {
			instance = new NotificationDialog(ctx);
			// Only the first creation resets the app id in ContentDownloader.
			ContentDownloader.resetAppId();
		}
		return instance;
	}
	
	public NotificationDialog(Context context) {
		super(context, R.style.Theme_TransparentDialog);

		// Without a PreferenceStore the static fields keep whatever values they already held.
		PreferenceStore prefs = PreferenceStore.getInstance();
		if(prefs != null) {
			// last_notification_id holds the id the user last dismissed; showIfNeeded compares it
			// with current_display_id.
			ContentDownloader.cachedTimestamp = prefs.getString2("last_notification_id", context);
			ContentDownloader.contentFolder = prefs.getString2("current_display_id", context);
			ContentDownloader.validFrom = prefs.getString2("current_start_time", context);
			ContentDownloader.validUntil = prefs.getString2("current_end_time", context);
			ContentDownloader.scalePercent = prefs.getInt("init_scale", context);
			ContentDownloader.activePath = prefs.getString2("current_url", context);
		}		
		ContentDownloader.defaultLabel = ActivityHolder.getVersionName();
		ContentDownloader.updateDisplaySize();
		
		// buildLayout reads ContentDownloader.currentSize and scalePercent, so the static state is
		// filled in before it runs.
		buildLayout(context);
	}
	
	private void buildLayout(Context context) {
		// Dialog.cancel() ends in dismiss(), so a tap outside also marks the notification as seen
		// and starts a fetch.
		setCanceledOnTouchOutside(true);
		
		rootFrame = new FrameLayout(context);
		// With zero shadow padding, the image frame margin is just DisplayUtils.toPixels(5).
		final int shadowPadding = 0;
		rootFrame.setBackgroundResource(R.drawable.gallery_imgshadow);
		rootFrame.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
		setContentView(rootFrame);
		
		imageFrame = new FrameLayout(context);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Width and height are both set to currentSize, which overrides WRAP_CONTENT and gives a
		// square frame.
		frameParams.width = frameParams.height = ContentDownloader.currentSize;
		int padding = shadowPadding + DisplayUtils.toPixels(5);
		frameParams.leftMargin = frameParams.topMargin = frameParams.rightMargin = frameParams.bottomMargin = padding;
		imageFrame.setPadding(0, 0, 0, 0);
		imageFrame.setLayoutParams(frameParams);
		rootFrame.addView(imageFrame);
		
		webView = new WebView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = params.topMargin = params.rightMargin = params.bottomMargin = 0;
		webView.setLayoutParams(params);
		webView.setInitialScale(ContentDownloader.scalePercent);
		webView.setPadding(0, 0, 0, 0);
		imageFrame.addView(webView);
		
		// Loading a URL does not show the dialog by itself; NotificationChromeClient calls show()
		// when progress reaches 100 without a failed load.
		webView.setWebChromeClient(new NotificationChromeClient(this));
		webView.setWebViewClient(new NotificationViewClient(this));
	}
	
	public void showIfNeeded() {
		// True when the current notification id equals the last dismissed one, so the user has
		// already seen it.
		boolean activeIdMatch = ContentDownloader.contentFolder.equalsIgnoreCase(ContentDownloader.cachedTimestamp);
		File activePath = ContentDownloader.getActiveFile();
		
		boolean shown = false;
		if(activePath.exists() && ContentDownloader.isWithinValidPeriod()) {
			// An unseen notification is loaded from its local file; a seen one is not loaded, and
			// a new fetch starts instead.
			if(activeIdMatch == false)
				webView.loadUrl("file://" + activePath.getAbsolutePath());
			else
				fetchLatest();
			
			shown = true;
			// The main menu anchor is refreshed so an open panel reflects the flag straight away.
			ContentDownloader.unusedFlag = true;
			final MainMenuPanel anchor = MainMenuPanel.getInstance();
			if(anchor != null && anchor.isShowing())
				anchor.refreshAnchor();
		}
		// A missing file or a period that is not current falls through to a server fetch.
		if(shown == false)
			fetchLatest();
	}
	
	/**
	 * Skips the seen-id and valid-period checks; does nothing when the file is missing.
	 */
	public void reloadCached() {
		File activePath = ContentDownloader.getActiveFile();
		if(activePath.exists())
			webView.loadUrl("file://" + activePath.getAbsolutePath());
	}
	
	@Override 
	public void dismiss() {
		super.dismiss();
		
		PreferenceStore prefs = PreferenceStore.getInstance();
		if(prefs != null) {
			// Storing the shown id as seen makes showIfNeeded skip this notification until a
			// different id arrives.
			ContentDownloader.cachedTimestamp = ContentDownloader.contentFolder;			
			prefs.putString("last_notification_id", ContentDownloader.cachedTimestamp, this.getContext());
		}

		fetchLatest();
	}
	
	public void fetchLatest() {
		// Each call builds a new task with its own hidden WebView, because an AsyncTask instance
		// can run only once.
		new NotificationFetchTask().execute();
	}
}
