/*
 * Stand-in for the notification service the app polls at start
 * (GET {base}index.php?op=GetNotifications&app_id=..&language_id=.., read by
 * notification.NotificationFetchTask) and for the host of the notification content zips
 * (GET {zip_url}, read by notification.ContentDownloader). The real service can't be had.
 *
 * A small HTTP server on 127.0.0.1 (com.sun.net.httpserver). It is given the notifications
 * (id, update time, date window and the page files of the content); it answers the list as
 * the JSON array the app parses (all fields strings, "[]" when there is none) and packs the
 * page files into the zip at zip_url when that is fetched. useForApp() points the app's
 * notification URL setting (system property sketchbook.notification.url) at this server.
 */
package com.cyvatro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NotificationServer
{
    private static class Notification
    {
        String id, updateTime, begin, end, zipName;
        Map<String, byte[]> files;
    }

    private final HttpServer server;
    private final List<Notification> notifications = new ArrayList<Notification>();
    private final List<String> requests = new ArrayList<String>();

    /** Starts the server on a free port of 127.0.0.1. */
    public NotificationServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/v2/index.php", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                handleList(exchange);
            }
        });
        server.createContext("/content/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                handleZip(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "notification-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String getBaseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/";
    }

    /** Points the app's notification URL setting at this server. */
    public void useForApp()
    {
        System.setProperty("sketchbook.notification.url", getBaseUrl());
    }

    /**
     * Adds a notification. begin and end are "yyyy-MM-dd HH:mm:ss" (UTC); zipName is the last
     * segment of its zip_url (e.g. "promo.zip"); files maps zip entry names (e.g. "promo.html",
     * "promo_hd.html", "img/a.png") to their bytes.
     */
    public synchronized void addNotification(String id, String updateTime, String begin, String end,
            String zipName, Map<String, byte[]> files)
    {
        Notification n = new Notification();
        n.id = id;
        n.updateTime = updateTime;
        n.begin = begin;
        n.end = end;
        n.zipName = zipName;
        n.files = new LinkedHashMap<String, byte[]>(files);
        notifications.add(n);
    }

    public synchronized void clear()
    {
        notifications.clear();
    }

    /** "METHOD path?query" of every request so far. */
    public synchronized List<String> getRequests()
    {
        return new ArrayList<String>(requests);
    }

    public void stop()
    {
        server.stop(0);
    }

    private synchronized String listJson()
    {
        if (notifications.isEmpty())
        {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (Notification n : notifications)
        {
            if (sb.length() > 1)
            {
                sb.append(',');
            }
            sb.append('{');
            field(sb, "id", n.id).append(',');
            field(sb, "update_time", n.updateTime).append(',');
            field(sb, "zip_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/content/" + n.id + "/" + n.zipName).append(',');
            field(sb, "begintime", n.begin).append(',');
            field(sb, "endtime", n.end);
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private static StringBuilder field(StringBuilder sb, String name, String value)
    {
        sb.append('"').append(name).append("\":\"");
        for (char c : value.toCharArray())
        {
            if (c == '"' || c == '\\')
            {
                sb.append('\\').append(c);
            }
            else if (c < 0x20)
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.append('"');
    }

    private void handleList(HttpExchange exchange) throws IOException
    {
        String query = exchange.getRequestURI().getRawQuery();
        log(exchange);
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!"GetNotifications".equals(params.get("op")) || !params.containsKey("app_id"))
        {
            send(exchange, 400, "text/plain", "unknown request".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", listJson().getBytes("UTF-8"));
    }

    // Path /content/{id}/{zipName}: the notification's files packed as a zip.
    private void handleZip(HttpExchange exchange) throws IOException
    {
        log(exchange);
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Notification found = null;
        synchronized (this)
        {
            for (Notification n : notifications)
            {
                if (parts.length == 4 && n.id.equals(parts[2]) && n.zipName.equals(parts[3]))
                {
                    found = n;
                }
            }
        }
        if (found == null)
        {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> file : found.files.entrySet())
        {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue());
            zip.closeEntry();
        }
        zip.close();
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private synchronized void log(HttpExchange exchange)
    {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException
    {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1)
        {
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
