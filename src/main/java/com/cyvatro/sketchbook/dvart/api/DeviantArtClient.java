package com.cyvatro.sketchbook.dvart.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.dvart.activity.OAuthActivity;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Client of the online gallery's OAuth2 API. The base address comes from the preference
 * "dvart_base_url" and defaults to the service's public address.
 *
 * submit, publish and suggestGroupFave block and are called from worker threads; the other calls
 * return at once, do their network work on the client's threads and hand replies to their
 * callbacks on the UI thread. Once a sign-in code has arrived the user counts as logged in; calls
 * that need the token wait until the code has been exchanged for it.
 */
public class DeviantArtClient
{
	private static final String DEFAULT_BASE_URL = "https://www.deviantart.com";

	private static final String CLIENT_ID = "1402";

	// must match OAuthActivity's REDIRECT_URI, which is the same value percent-encoded
	private static final String REDIRECT_URI = "SketchBookPro-iPad://stash";

	// the group every user is asked to join, and where uploads are suggested
	private static final String DEFAULT_GROUP = "example-art-group";

	// number of works asked for per feed page
	private static final int PAGE_SIZE = 24;

	private static DeviantArtClient instance = null;

	private final ExecutorService executor;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// the OAuth2 access token, null while logged out
	private String accessToken = null;

	// true from the arrival of a sign-in code until its exchange for a token has ended
	private boolean exchangingCode = false;

	// told of the replies of the calls that have no callback of their own
	private ResultCallback callback = null;

	private DeviantArtClient()
	{
		executor = Executors.newCachedThreadPool(new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r)
			{
				Thread thread = new Thread(r, "dvart-client");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized DeviantArtClient getInstance()
	{
		if (instance == null)
			instance = new DeviantArtClient();

		return instance;
	}

	public static String getClientId()
	{
		return CLIENT_ID;
	}

	/**
	 * The service address without a trailing slash; the sign-in page and the API lie under it.
	 */
	public String getBaseUrl()
	{
		Context context = SketchBook.getInstance();
		String url = context == null ? "" : PreferenceStore.getInstance().getString2("dvart_base_url", context);
		return url.length() > 0 ? url : DEFAULT_BASE_URL;
	}

	public synchronized boolean isLoggedIn()
	{
		return exchangingCode || accessToken != null;
	}

	/**
	 * Opens the sign-in page; the activity gets the result under request code 101.
	 */
	public void startAuthorization(Activity activity)
	{
		activity.startActivityForResult(new Intent(activity, OAuthActivity.class), 101);
	}

	/**
	 * Exchanges the code from the sign-in redirect for an access token, in the background. A null
	 * code (sign-in refused) is ignored.
	 */
	public void setAuthCode(final String code)
	{
		if (code == null) return;

		synchronized (this)
		{
			exchangingCode = true;
		}

		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String reply = null;
				String token = null;
				try
				{
					ArrayList params = new ArrayList();
					addParam(params, "grant_type", "authorization_code");
					addParam(params, "client_id", CLIENT_ID);
					addParam(params, "code", code);
					addParam(params, "redirect_uri", REDIRECT_URI);
					reply = post(getBaseUrl() + "/oauth2/token", params);
					token = new JSONObject(reply).optString("access_token", null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				synchronized (DeviantArtClient.this)
				{
					accessToken = token;
					exchangingCode = false;
					DeviantArtClient.this.notifyAll();
				}
				deliver(callback, reply);
			}
		});
	}

	public synchronized void logout()
	{
		accessToken = null;
	}

	public void setCallback(ResultCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Asks the service to add the user to the default group. Does nothing while logged out.
	 */
	public void joinDefaultGroup()
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String reply = null;
				try
				{
					String token = getToken();
					if (token == null) return;

					ArrayList params = new ArrayList();
					addParam(params, "group", DEFAULT_GROUP);
					addParam(params, "access_token", token);
					reply = post(getBaseUrl() + "/api/v1/oauth2/group/join", params);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				deliver(callback, reply);
			}
		});
	}

	/**
	 * Fetches one page of a feed, "source_featured" or "source_favoriates" (the user's favourites),
	 * from the given offset.
	 */
	public void fetchAsync(String source, String offset, ResultCallback cb)
	{
		String list = "source_favoriates".equals(source) ? "favourites" : "featured";
		getAsync("/api/v1/oauth2/browse/" + list + "?offset=" + encode(offset) + "&limit=" + PAGE_SIZE, cb);
	}

	/**
	 * Fetches the subcategories of a category path ("/" for the top level).
	 */
	public void loadCategoryTree(String catpath, ResultCallback cb)
	{
		getAsync("/api/v1/oauth2/browse/categorytree?catpath=" + encode(catpath), cb);
	}

	/**
	 * Uploads a file to the user's stash. Null fields are left out. Returns the service's JSON reply.
	 */
	public String submit(File file, String title, String artistComments, String keywords,
			String stashId, String folder, String folderId) throws IOException, InterruptedException
	{
		ArrayList params = new ArrayList();
		addParam(params, "title", title);
		addParam(params, "artist_comments", artistComments);
		addParam(params, "keywords", keywords);
		addParam(params, "stashid", stashId);
		addParam(params, "folder", folder);
		addParam(params, "folderid", folderId);
		addParam(params, "access_token", getToken());
		return postFile(getBaseUrl() + "/api/v1/oauth2/stash/submit", params, file);
	}

	/**
	 * Publishes a stashed upload. Null values and a negative display resolution are left out.
	 * Returns the service's JSON reply.
	 */
	public String publish(String stashId, boolean mature, String matureLevel, boolean agreeSubmission,
			boolean agreeTos, String[] matureClassification, String catpath, String galleryId,
			boolean feature, boolean allowComments, boolean requestCritique, int displayResolution,
			String sharing, String licenseCreativeCommons, String licenseCommercial, String licenseModify)
			throws IOException, InterruptedException
	{
		ArrayList params = new ArrayList();
		addParam(params, "stashid", stashId);
		addParam(params, "is_mature", String.valueOf(mature));
		addParam(params, "mature_level", matureLevel);
		addParam(params, "agree_submission", String.valueOf(agreeSubmission));
		addParam(params, "agree_tos", String.valueOf(agreeTos));
		for (int i = 0; matureClassification != null && i < matureClassification.length; i++)
		{
			addParam(params, "mature_classification[]", matureClassification[i]);
		}
		addParam(params, "catpath", catpath);
		addParam(params, "galleryids[]", galleryId);
		addParam(params, "feature", String.valueOf(feature));
		addParam(params, "allow_comments", String.valueOf(allowComments));
		addParam(params, "request_critique", String.valueOf(requestCritique));
		if (displayResolution >= 0)
		{
			addParam(params, "display_resolution", String.valueOf(displayResolution));
		}
		addParam(params, "sharing", sharing);
		addParam(params, "license_options[creative_commons]", licenseCreativeCommons);
		addParam(params, "license_options[commercial]", licenseCommercial);
		addParam(params, "license_options[modify]", licenseModify);
		addParam(params, "access_token", getToken());
		return post(getBaseUrl() + "/api/v1/oauth2/stash/publish", params);
	}

	/**
	 * Suggests a published work to a group's favourites folder. Returns the service's JSON reply.
	 */
	public String suggestGroupFave(String group, String deviationId, String folderId)
			throws IOException, InterruptedException
	{
		ArrayList params = new ArrayList();
		addParam(params, "group", group);
		addParam(params, "deviationid", deviationId);
		addParam(params, "folderid", folderId);
		addParam(params, "access_token", getToken());
		return post(getBaseUrl() + "/api/v1/oauth2/group/suggest-favourite", params);
	}

	// the access token, once a pending code exchange has ended; null while logged out
	private synchronized String getToken() throws InterruptedException
	{
		while (exchangingCode)
		{
			wait();
		}
		return accessToken;
	}

	// GETs an API path in the background, with the token when logged in, and hands on the reply
	private void getAsync(final String path, final ResultCallback cb)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String reply = null;
				try
				{
					String url = getBaseUrl() + path;
					String token = getToken();
					if (token != null)
					{
						url += "&access_token=" + encode(token);
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					reply = readReply(connection);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				deliver(cb, reply);
			}
		});
	}

	private void deliver(final ResultCallback cb, final String reply)
	{
		if (cb == null) return;

		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				cb.onDataLoaded(reply);
			}
		});
	}

	private static void addParam(ArrayList params, String name, String value)
	{
		if (value != null)
		{
			params.add(new String[] { name, value });
		}
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// POSTs the parameters form-encoded
	private static String post(String url, ArrayList params) throws IOException
	{
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.size(); i++)
		{
			String[] param = (String[]) params.get(i);
			if (i > 0) body.append('&');
			body.append(encode(param[0])).append('=').append(encode(param[1]));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");

		return send(url, "application/x-www-form-urlencoded", bytes);
	}

	// POSTs the parameters and the file as multipart/form-data, the file under the name "file"
	private static String postFile(String url, ArrayList params, File file) throws IOException
	{
		String boundary = "----dvart" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < params.size(); i++)
		{
			String[] param = (String[]) params.get(i);
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0]
					+ "\"\r\n\r\n" + param[1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try
		{
			copy(in, body);
		}
		finally
		{
			in.close();
		}
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	// POSTs the body with the given content type; on a failed write the connection is let go
	private static String send(String url, String contentType, byte[] bytes) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		try
		{
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(bytes);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			connection.disconnect();
			throw e;
		}
		return readReply(connection);
	}

	// the reply body; the service also sends a JSON body with its error statuses (the requests
	// are not sent in streaming mode, where a 401 reply would come without its body)
	private static String readReply(HttpURLConnection connection) throws IOException
	{
		try
		{
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null)
			{
				throw new IOException("HTTP " + code + " without a body");
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
		}
	}
}
