/*
 * Stand-in for the app store's update service used by the update screen
 * (update.network.FetchTask and update.network.DownloadService): the server-URL lookup
 * (getCNVasURL.as), the update check (stubUpdateCheck.as), the download information
 * (stubDownload.as) and the APK download. The real service can't be had.
 *
 * A small HTTP server on 127.0.0.1 (com.sun.net.httpserver). It is given one app build (package
 * name, version code and the APK bytes). Replies are XML whose elements the app's
 * ResponseParser reads: the lookup answers <serverURL>; the check compares the caller's
 * appId/versionCode query with the build and answers <resultCode> 2 (newer build), 1 (up to date)
 * or 0 (unknown app); the download information answers <downloadURI>, <contentSize> and
 * <versionCode>; the APK download honours "Range: bytes=N-" with 206 and a fixed Content-Length.
 * GET and POST (the app may send an empty chunked POST) are both accepted. useForApp() points
 * the app's URL settings (system properties sketchbook.update.lookup.url, .check.url,
 * .download.url) at this server.
 */
package com.cyvatro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class UpdateServer
{
    private final HttpServer server;
    private final String appId;
    private final int versionCode;
    private final byte[] apk;
    private final List<String> requests = new ArrayList<String>();

    /** Starts the server on a free port of 127.0.0.1, offering the given build. */
    public UpdateServer(String appId, int versionCode, byte[] apk) throws IOException
    {
        this.appId = appId;
        this.versionCode = versionCode;
        this.apk = apk;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/getCNVasURL.as", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                log(exchange);
                reply(exchange, "<serverURL>" + getBaseUrl() + "</serverURL>");
            }
        });
        server.createContext("/stub/stubUpdateCheck.as", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                log(exchange);
                handleCheck(exchange);
            }
        });
        server.createContext("/stub/stubDownload.as", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                log(exchange);
                handleDownloadInfo(exchange);
            }
        });
        server.createContext("/apk/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                log(exchange);
                handleApk(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "update-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String getBaseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's update URL settings at this server. */
    public void useForApp()
    {
        System.setProperty("sketchbook.update.lookup.url", getBaseUrl() + "/getCNVasURL.as");
        System.setProperty("sketchbook.update.check.url", getBaseUrl() + "/stub/stubUpdateCheck.as");
        System.setProperty("sketchbook.update.download.url", getBaseUrl() + "/stub/stubDownload.as");
    }

    /** "METHOD path?query" (plus " Range: .." when sent) of every request so far. */
    public synchronized List<String> getRequests()
    {
        return new ArrayList<String>(requests);
    }

    public void stop()
    {
        server.stop(0);
    }

    private String apkPath()
    {
        return "/apk/" + appId + "-" + versionCode + ".apk";
    }

    private void handleCheck(HttpExchange exchange) throws IOException
    {
        Map<String, String> q = query(exchange);
        String code;
        if (!appId.equals(q.get("appId")))
        {
            code = "0";
        }
        else
        {
            code = parse(q.get("versionCode")) < versionCode ? "2" : "1";
        }
        reply(exchange, "<appId>" + q.get("appId") + "</appId><resultCode>" + code + "</resultCode><versionCode>" + versionCode + "</versionCode>");
    }

    private void handleDownloadInfo(HttpExchange exchange) throws IOException
    {
        Map<String, String> q = query(exchange);
        if (!appId.equals(q.get("appId")))
        {
            reply(exchange, "<appId>" + q.get("appId") + "</appId><resultCode>0</resultCode>");
            return;
        }
        reply(exchange, "<appId>" + appId + "</appId><resultCode>1</resultCode>"
                + "<downloadURI>" + getBaseUrl() + apkPath() + "</downloadURI>"
                + "<contentSize>" + apk.length + "</contentSize>"
                + "<versionCode>" + versionCode + "</versionCode>");
    }

    private void handleApk(HttpExchange exchange) throws IOException
    {
        drain(exchange);
        if (!exchange.getRequestURI().getPath().equals(apkPath()))
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int start = 0;
        int end = apk.length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 0)
        {
            String spec = range.substring(6);
            int dash = spec.indexOf('-');
            start = (int) parse(spec.substring(0, dash));
            if (dash + 1 < spec.length())
            {
                end = Math.min(end, (int) parse(spec.substring(dash + 1)));
            }
            if (start < 0 || start > end)
            {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
        }
        int length = end - start + 1;
        exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
        OutputStream out = exchange.getResponseBody();
        out.write(apk, start, length);
        out.close();
    }

    private void reply(HttpExchange exchange, String fields) throws IOException
    {
        drain(exchange);
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>" + fields + "</result>\n").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void drain(HttpExchange exchange) throws IOException
    {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1)
        {
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException
    {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static long parse(String number)
    {
        try
        {
            return Long.parseLong(number.trim());
        }
        catch (RuntimeException e)
        {
            return -1;
        }
    }

    private synchronized void log(HttpExchange exchange)
    {
        String query = exchange.getRequestURI().getRawQuery();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query) + (range == null ? "" : " Range: " + range));
    }
}
