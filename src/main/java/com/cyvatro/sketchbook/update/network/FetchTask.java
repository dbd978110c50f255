/*
 * Asynchronous GET against one of three update endpoints chosen by serverType, with an optional
 * progress dialog. The constructor resolves the URL and builds the dialog on UpdateMainActivity,
 * and onPreExecute closes any message dialog and shows progress. doInBackground then reads the
 * whole body as a string. onPostExecute passes that string to the listener only while errorCode is
 * 0; otherwise DialogHelper shows the error. Any failure in fetch sets errorCode to 1 and yields
 * an empty string.
 */
package com.cyvatro.sketchbook.update.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.cyvatro.sketchbook.update.activities.UpdateMainActivity;
import com.cyvatro.sketchbook.update.utils.NetworkHelper;
import com.huahua.dd.c.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FetchTask extends AsyncTask
{
    private ProgressDialog progressDialog = null;

    private int serverType = 1;
    private int errorCode = 0;

    /**
     * Both timeouts are in milliseconds, 50 seconds each, and both HTTP paths use them.
     */
    private int connectTimeout = 50000;
    private int readTimeout = 50000;

    private boolean showProgress = true;
    private ResponseListener listener = null;
    private String url = "";

    /**
     * Constructor with
     * serverType identify the specify server
     * showProgress if show progressDialog during fetch
     * and a @ResponseListener to handle the response
     * */
    public FetchTask(int serverType, boolean showProgress, ResponseListener listener)
    {
        this.listener = listener;
        this.showProgress = showProgress;
        this.serverType = serverType;

        // Type 0 reads the lookup URL from a system property with a built-in default, types 1 and
        // 2 come from NetworkHelper, and any other type leaves url as the empty string.
        switch (this.serverType)
        {
            case 0:
                url = System.getProperty("sketchbook.update.lookup.url", "http://cn-ms.samsungapps.com/getCNVasURL.as");
                break;

            case 1:
                url = NetworkHelper.getUpdateUrl();
                break;

            case 2:
                url = NetworkHelper.getDownloadUrl();
                break;

            default:
                break;
        }

        if (this.showProgress)
        {
            // The dialog uses the activity as its context, so a task with showProgress must be
            // created while UpdateMainActivity has an instance.
            Context context = UpdateMainActivity.getInstance();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.connecting_to_server));
            progressDialog.setCancelable(false);
        }
    }

    /**
     * dismiss potential dialog show and show progress
     * */
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        try {
            // The message dialog is closed first so an earlier error message does not stay on
            // screen with the progress dialog; window exceptions such as BadTokenException are
            // caught and ignored.
            DialogHelper.dismissDialog();

            if (showProgress && progressDialog != null && !progressDialog.isShowing())
            {
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {

        } catch (Exception e) {

        }
    }

    /**
     * fetch from server
     * return the result as string when succeed
     * or set errorCode when fail
     * */
    protected String fetch(String... params)
    {
        try
        {
            // Each path returns the body only on success. Every other outcome reaches the end of
            // the method, where errorCode becomes 1 and the empty string is returned.
            if (NetworkHelper.useUrlConnection()) //try HttpURLConnection firstly
            {
                URL myUrl = new URL(url);
                HttpURLConnection httpUrlConnection = (HttpURLConnection) myUrl.openConnection(Proxy.NO_PROXY);
                try
                {
                    httpUrlConnection.setConnectTimeout(connectTimeout);
                    httpUrlConnection.setReadTimeout(readTimeout);
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setChunkedStreamingMode(0);
                    InputStream inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());

                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while ((length = inputStream.read(buffer)) != -1)
                    {
                        sb.write(buffer, 0, length);
                    }
                    inputStream.close();

                    // The bytes are collected first and decoded as UTF-8 in one step, so a
                    // multi-byte character split across two 1024-byte reads still decodes whole.
                    return sb.toString("UTF-8");
                }
                finally
                {
                    httpUrlConnection.disconnect();
                }
            }

            //use HttpClient instead
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
            HttpGet request = new HttpGet(url);
            HttpClient client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200)
            {
                // Only status 200 counts; any other status falls through to error code 1.
                return EntityUtils.toString(response.getEntity());
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        errorCode = 1;
        return "";
    }

    protected void onFetched(String result)
    {
        // The order of the checks matters. A cancelled task or a missing listener never reaches
        // handleErrorCode, so no error dialog appears. Otherwise code 0 calls the listener and
        // code 1 shows the bad-connection message.
        if (!isCancelled() && listener != null && DialogHelper.handleErrorCode(errorCode))
        {
            listener.onResponse(result);
        }
        try {
            // The progress dialog is dismissed after the listener has run, whatever the outcome.
            if (showProgress && progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        } catch (WindowManager.BadTokenException e) {

        } catch (Exception e) {

        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The execute arguments are ignored because the URL was fixed in the constructor.
        return fetch();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onFetched((String) result);
    }
}
