/*
 * Stand-in for android.net.http.AndroidHttpClient, which only the platform's legacy Apache
 * HTTP library provides and which is not served. It hands everything on to Apache httpclient
 * 4.5 (DefaultHttpClient); only newInstance(String, Context) is added, setting the user agent.
 */
package android.net.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient
{
    public static AndroidHttpClient newInstance(String userAgent, Context context)
    {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
