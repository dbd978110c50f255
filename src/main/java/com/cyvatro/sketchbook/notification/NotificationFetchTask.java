/*
 * Polls the notification server in the background. It keeps ContentDownloader's static state and
 * the preference store in step with the first entry of the returned JSON array. An empty array
 * clears the current notification. Otherwise the zip is downloaded only when ContentDownloader
 * reports an update, an HTML path is then selected, and the begin and end times are normalised and
 * stored. Network errors and non-200 replies change nothing. onPostExecute then refreshes the main
 * menu anchor when its indicator disagrees with the flag.
 */
package com.cyvatro.sketchbook.notification;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.gallery.MainMenuPanel;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFetchTask extends AsyncTask<Void,Void,Void> {
	
	private String pageUrl = "";
	private WebView webView = null;
	
	public NotificationFetchTask() {
		// The constructor runs on the calling thread, so the WebView is created there.
		// NotificationPageClient registers itself as that WebView's client, so its reference need
		// not be kept.
		webView = new WebView(SketchBook.getInstance());
		new NotificationPageClient(this, webView);
	}
	
	protected Void doInBackground(Void... params) {
		SketchBook app;
		String jsonString;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// Connect and read timeouts are 60000 ms each, one minute apiece.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT , 60000);
			
			String url = ContentDownloader.getNotificationUrl();
			HttpGet httpget = new HttpGet(url);
		    HttpResponse response = httpclient.execute(httpget);
		    app = SketchBook.getInstance();
		    StatusLine status = response.getStatusLine();
		    // Any status other than 200 ends the task with state untouched; the finally block
		    // still shuts the connection manager down.
		    if(status.getStatusCode() != HttpStatus.SC_OK)
		    	return null;
		    
			jsonString = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			// Network failures are ignored silently
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		
		try {
			// An empty array means there is no active notification. The id becomes "-1", start and
			// end get the same fixed timestamp, the path is cleared, and all of this is persisted.
			if(jsonString.equalsIgnoreCase("[]")) {
				ContentDownloader.contentFolder = "-1";
				ContentDownloader.validFrom = "2013-01-01T00:00:00";
				ContentDownloader.validUntil = "2013-01-01T00:00:00";
				ContentDownloader.activePath = "";
				ContentDownloader.unusedFlag = false;
				PreferenceStore store = PreferenceStore.getInstance();
				if(store != null) {
        			store.putString("current_display_id", ContentDownloader.contentFolder, app);
        			store.putString("current_start_time", ContentDownloader.validFrom, app);
        			store.putString("current_end_time", ContentDownloader.validUntil, app);
        			store.putString("current_url", ContentDownloader.activePath, app);
        		}
				return null;
			}
			
			JSONArray notifications = new JSONArray(jsonString);
			
			// Only the first element is used and later entries are ignored; a reply that is not a
			// JSON array throws and is caught below.
			if(notifications.length() > 0) {
				JSONObject notification = (JSONObject) notifications.get(0);
				String dateStr = (String) notification.get("id");
				String timeStamp = (String) notification.get("update_time");

				boolean outdated = ContentDownloader.isUpdateNeeded(dateStr, timeStamp);
				// The previous id is kept so that a failed download or path selection can restore
				// it.
				String previousFolder = ContentDownloader.contentFolder;
				ContentDownloader.contentFolder = dateStr;
				String zipUrl = (String) notification.get("zip_url");
				boolean failFlag = false;
				if(outdated) {
					// A download failure sets failFlag; the timestamp is saved only after a
					// successful download.
					failFlag = ContentDownloader.downloadContent(zipUrl) ? false : true;
					if(failFlag == false)
						ContentDownloader.saveTimestamp(ContentDownloader.contentFolder, timeStamp);
				}
				else {
					// When no update is needed the zip is not fetched again; only its file name
					// after the last '/' is passed on, so ".../pack/a.zip" gives "a.zip". A null
					// or empty URL gives "".
					String zipName = "";
					if(zipUrl != null && zipUrl.length() != 0)
						zipName = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
					ContentDownloader.findHtmlPaths(zipName);	
				}
				// Runs on both branches as long as nothing has failed yet; a false result also
				// counts as failure.
				if(failFlag == false)
					failFlag = ContentDownloader.selectActivePath() ? false : true;
				if(failFlag == false) {
					String notItems = (String) notification.get("begintime");
					// A time is used only when it is exactly 19 characters, as in "yyyy-MM-dd
					// HH:mm:ss", and its space becomes 'T'.
					if(notItems.length() == 19)
						ContentDownloader.validFrom = notItems.replace(' ', 'T');
					notItems = (String) notification.get("endtime");
					if(notItems.length() == 19)
						ContentDownloader.validUntil = notItems.replace(' ', 'T').replace("T00:00:00", "T23:59:59");
					PreferenceStore prefs = PreferenceStore.getInstance();
					if(prefs != null) {
	        			prefs.putString("current_display_id", ContentDownloader.contentFolder, app);
	        			prefs.putString("current_start_time", ContentDownloader.validFrom, app);
	        			prefs.putString("current_end_time", ContentDownloader.validUntil, app);
	        			prefs.putInt("init_scale", ContentDownloader.scalePercent, app);
	        			prefs.putString("current_url", ContentDownloader.activePath, app);
	        		}
					ContentDownloader.unusedFlag = true;
				}
				else {
					// On failure the previous id comes back. validFrom and validUntil were not
					// changed on this path, so the earlier times are written again.
					ContentDownloader.contentFolder = previousFolder;
					PreferenceStore prefs = PreferenceStore.getInstance();
					prefs.putString("current_start_time", ContentDownloader.validFrom, app);
        			prefs.putString("current_end_time", ContentDownloader.validUntil, app);
				}
			}    		
		} catch (Exception e) {
			// A missing key or a wrong value type also lands here, ending processing with whatever
			// fields were already set.
			e.printStackTrace();
		}		
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(final Void result) {
		super.onPostExecute(result);
		
		if(pageUrl.length() > 0)
			webView.loadUrl(pageUrl);
		
		final MainMenuPanel anchor = MainMenuPanel.getInstance();
		// Refreshes only when the panel is showing and its notification indicator disagrees with
		// unusedFlag.
		if(anchor != null && anchor.isShowing() && ContentDownloader.unusedFlag != anchor.isNotificationVisible())
			anchor.refreshAnchor();
	}
}
