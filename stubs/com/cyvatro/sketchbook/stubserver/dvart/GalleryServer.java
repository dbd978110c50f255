/*
 * Stand-in for the online art community's service that the dvart screens talk to: its OAuth2
 * sign-in page (/oauth2/authorize, a form that redirects to the app's scheme with a code), the
 * token exchange (/oauth2/token), and the API under /api/v1/oauth2: the featured and favourites
 * feeds with offset paging (browse/featured, browse/favourites, collections/fave to add a
 * favourite), the category tree (browse/categorytree), stash submit (multipart upload) and
 * publish, group join and group favourite suggestion; plus the images (/images/...) and a plain
 * page per work (/art/...). The real service can't be had.
 *
 * A small HTTP server on 127.0.0.1 (com.sun.net.httpserver) over an ArtStore. Accounts are given
 * with addUser. API errors answer a JSON body with status "error", error and error_description.
 * useForApp points the app's "dvart_base_url" setting at this server.
 */
package com.cyvatro.sketchbook.stubserver.dvart;

import android.content.Context;

import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class GalleryServer
{
    private final HttpServer server;
    private final ArtStore store;
    private final List<String> requests = new ArrayList<String>();

    /** Thrown by a handler to answer with an API error. */
    private static class ApiError extends Exception
    {
        final int status;
        final String error;

        ApiError(int status, String error, String description)
        {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    /** A parsed request: its parameters (query, form or multipart fields) and uploaded file. */
    private static class Request
    {
        final Map<String, List<String>> params = new HashMap<String, List<String>>();
        byte[] file = null;

        String get(String name)
        {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String name)
        {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        void add(String name, String value)
        {
            List<String> values = params.get(name);
            if (values == null)
            {
                values = new ArrayList<String>();
                params.put(name, values);
            }
            values.add(value);
        }
    }

    /** Starts the server on a free port of 127.0.0.1 with the given number of seed works. */
    public GalleryServer(int seedWorks) throws IOException
    {
        store = new ArtStore(seedWorks);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                try
                {
                    dispatch(exchange);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", bytes(String.valueOf(e)));
                }
                finally
                {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gallery-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String getBaseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's "dvart_base_url" setting at this server. */
    public void useForApp(Context context)
    {
        PreferenceStore.getInstance().putString("dvart_base_url", getBaseUrl(), context);
    }

    /** Adds an account the sign-in page accepts. */
    public synchronized void addUser(String username, String password)
    {
        store.passwords.put(username, password);
    }

    /** "METHOD path" of every request so far. */
    public synchronized List<String> getRequests()
    {
        return new ArrayList<String>(requests);
    }

    /** Number of works in the featured feed. */
    public synchronized int getWorkCount()
    {
        return store.works.size();
    }

    /** Publishes a new work by another member, as if it had been submitted elsewhere. */
    public synchronized void publishWork(String title, String author)
    {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        store.publish(null, title, author, null, null, "fanart", false, null, new ArrayList<String>(), image,
                ArtStore.png(image), "image/png");
    }

    /** Ends every session, as when the service signs its users out. */
    public synchronized void revokeTokens()
    {
        store.tokens.clear();
    }

    /** Members of a group. */
    public synchronized List<String> getGroupMembers(String group)
    {
        return new ArrayList<String>(store.groupMembers.get(group));
    }

    /** Deviation ids suggested to a group's favourites folder. */
    public synchronized List<String> getGroupFavourites(String group, String folderId)
    {
        List<String> ids = store.groupFavourites.get(group).get(folderId);
        return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
    }

    public void stop()
    {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException
    {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        synchronized (this)
        {
            requests.add(method + " " + path);
        }

        if (path.startsWith("/images/"))
        {
            handleImage(exchange, path.substring("/images/".length()));
            return;
        }
        if (path.startsWith("/art/"))
        {
            handleWorkPage(exchange, path.substring("/art/".length()));
            return;
        }
        if (path.equals("/oauth2/authorize"))
        {
            handleAuthorize(exchange, parse(exchange));
            return;
        }

        try
        {
            Request request = parse(exchange);
            String json;
            synchronized (this)
            {
                json = api(method, path, request);
            }
            sendJson(exchange, 200, json);
        }
        catch (ApiError e)
        {
            sendJson(exchange, e.status, "{\"status\":\"error\",\"error\":" + quote(e.error)
                    + ",\"error_description\":" + quote(e.getMessage()) + "}");
        }
    }

    private String api(String method, String path, Request request) throws ApiError
    {
        if (path.equals("/oauth2/token"))
            return token(request);
        if (path.equals("/api/v1/oauth2/browse/featured") && method.equals("GET"))
            return featured(request);
        if (path.equals("/api/v1/oauth2/browse/favourites") && method.equals("GET"))
            return favourites(request);
        if (path.equals("/api/v1/oauth2/collections/fave") && method.equals("POST"))
            return fave(request);
        if (path.equals("/api/v1/oauth2/browse/categorytree") && method.equals("GET"))
            return categoryTree(request);
        if (path.equals("/api/v1/oauth2/stash/submit") && method.equals("POST"))
            return submit(request);
        if (path.equals("/api/v1/oauth2/stash/publish") && method.equals("POST"))
            return publish(request);
        if (path.equals("/api/v1/oauth2/group/join") && method.equals("POST"))
            return joinGroup(request);
        if (path.equals("/api/v1/oauth2/group/suggest-favourite") && method.equals("POST"))
            return suggestFavourite(request);
        throw new ApiError(404, "invalid_request", "No such endpoint: " + method + " " + path);
    }

    // ---- sign-in ----

    private void handleAuthorize(HttpExchange exchange, Request request) throws IOException
    {
        String clientId = request.get("client_id");
        String redirectUri = request.get("redirect_uri");
        if (clientId == null || redirectUri == null
                || (request.get("response_type") != null && !"code".equals(request.get("response_type"))))
        {
            send(exchange, 400, "text/html; charset=utf-8",
                    bytes("<html><body><p>Bad sign-in request: client_id, redirect_uri and response_type=code are needed.</p></body></html>"));
            return;
        }

        String message = "";
        if (exchange.getRequestMethod().equals("POST"))
        {
            String username = request.get("username");
            String code = null;
            synchronized (this)
            {
                String password = username == null ? null : store.passwords.get(username);
                if (password != null && password.equals(request.get("password")))
                {
                    code = UUID.randomUUID().toString().replace("-", "");
                    store.codes.put(code, new ArtStore.AuthCode(username, clientId, redirectUri));
                }
            }
            if (code != null)
            {
                String separator = redirectUri.contains("?") ? "&" : "?";
                exchange.getResponseHeaders().set("Location", redirectUri + separator + "code=" + code);
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            message = "<p class=\"error\">Wrong user name or password.</p>";
        }

        String page = "<html><head><title>Sign in</title></head><body>"
                + "<h1>Sign in</h1>" + message
                + "<form method=\"post\" action=\"/oauth2/authorize\">"
                + "<input type=\"hidden\" name=\"response_type\" value=\"code\"/>"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + html(clientId) + "\"/>"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + html(redirectUri) + "\"/>"
                + "<input type=\"hidden\" name=\"scope\" value=\"" + html(String.valueOf(request.get("scope"))) + "\"/>"
                + "<p>User name <input type=\"text\" name=\"username\"/></p>"
                + "<p>Password <input type=\"password\" name=\"password\"/></p>"
                + "<p><input type=\"submit\" value=\"Sign in\"/></p>"
                + "</form></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", bytes(page));
    }

    private String token(Request request) throws ApiError
    {
        if (!"authorization_code".equals(request.get("grant_type")))
            throw new ApiError(400, "unsupported_grant_type", "Only grant_type=authorization_code is supported.");
        String code = request.get("code");
        ArtStore.AuthCode auth = code == null ? null : store.codes.get(code);
        if (auth == null)
            throw new ApiError(400, "invalid_grant", "The code is unknown or has been used.");
        if (!auth.clientId.equals(request.get("client_id")))
            throw new ApiError(400, "invalid_client", "The code was given to another client.");
        if (request.get("redirect_uri") != null
                && !auth.redirectUri.equalsIgnoreCase(request.get("redirect_uri")))
            throw new ApiError(400, "invalid_grant", "The redirect_uri differs from the sign-in request's.");

        store.codes.remove(code);
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, auth.user);
        return "{\"status\":\"success\",\"access_token\":" + quote(token)
                + ",\"token_type\":\"Bearer\",\"expires_in\":3600,\"scope\":\"basic publish group\"}";
    }

    // the signed-in user of the request, or null when it carries no token
    private String user(Request request, boolean required) throws ApiError
    {
        String token = request.get("access_token");
        if (token == null)
        {
            if (required)
                throw new ApiError(401, "invalid_token", "This call needs a signed-in user.");
            return null;
        }
        String user = store.tokens.get(token);
        if (user == null)
            throw new ApiError(401, "invalid_token", "The access token is unknown or has been revoked.");
        return user;
    }

    // ---- feeds ----

    private String featured(Request request) throws ApiError
    {
        user(request, false);
        List<ArtStore.Work> newestFirst = new ArrayList<ArtStore.Work>();
        for (int i = store.works.size() - 1; i >= 0; i--)
        {
            newestFirst.add(store.works.get(i));
        }
        return page(newestFirst, request);
    }

    private String favourites(Request request) throws ApiError
    {
        String user = user(request, true);
        List<String> ids = store.favourites.get(user);
        List<ArtStore.Work> works = new ArrayList<ArtStore.Work>();
        for (int i = ids == null ? -1 : ids.size() - 1; i >= 0; i--)
        {
            works.add(store.findWork(ids.get(i)));
        }
        return page(works, request);
    }

    private String fave(Request request) throws ApiError
    {
        String user = user(request, true);
        String id = request.get("deviationid");
        if (id == null || store.findWork(id) == null)
            throw new ApiError(400, "invalid_request", "No such deviation.");
        List<String> ids = store.favourites.get(user);
        if (ids == null)
        {
            ids = new ArrayList<String>();
            store.favourites.put(user, ids);
        }
        if (!ids.contains(id))
            ids.add(id);
        return "{\"success\":true,\"favourites\":" + ids.size() + "}";
    }

    private String page(List<ArtStore.Work> works, Request request) throws ApiError
    {
        int offset = number(request.get("offset"), 0);
        int limit = Math.min(50, number(request.get("limit"), 10));
        if (offset < 0 || limit < 1)
            throw new ApiError(400, "invalid_request", "offset must be 0 or more and limit 1 or more.");

        StringBuilder json = new StringBuilder("{\"results\":[");
        int end = Math.min(works.size(), offset + limit);
        for (int i = offset; i < end; i++)
        {
            if (i > offset) json.append(',');
            json.append(workJson(works.get(i)));
        }
        boolean hasMore = end < works.size();
        json.append("],\"has_more\":").append(hasMore)
            .append(",\"next_offset\":").append(hasMore ? String.valueOf(end) : "null")
            .append(",\"estimated_total\":").append(works.size()).append('}');
        return json.toString();
    }

    private String workJson(ArtStore.Work work)
    {
        String base = getBaseUrl();
        return "{\"deviationid\":" + quote(work.deviationId)
                + ",\"url\":" + quote(base + "/art/" + work.slug)
                + ",\"title\":" + quote(work.title)
                + ",\"category_path\":" + quote(work.catpath)
                + ",\"is_mature\":" + work.mature
                + ",\"author\":{\"username\":" + quote(work.author) + "}"
                + ",\"content\":{\"src\":" + quote(base + "/images/" + work.image)
                + ",\"width\":" + work.width + ",\"height\":" + work.height + "}"
                + ",\"thumbs\":[{\"src\":" + quote(base + "/images/" + work.thumb)
                + ",\"width\":" + work.thumbWidth + ",\"height\":" + work.thumbHeight + "}]}";
    }

    private String categoryTree(Request request) throws ApiError
    {
        user(request, false);
        String catpath = request.get("catpath") == null ? "/" : request.get("catpath");
        if (!catpath.equals("/") && !store.categories.containsKey(catpath))
            throw new ApiError(400, "invalid_request", "No such category: " + catpath);

        StringBuilder json = new StringBuilder("{\"categories\":[");
        List<ArtStore.Category> children = store.subcategories(catpath);
        for (int i = 0; i < children.size(); i++)
        {
            ArtStore.Category category = children.get(i);
            if (i > 0) json.append(',');
            json.append("{\"catpath\":").append(quote(category.catpath))
                .append(",\"title\":").append(quote(category.title))
                .append(",\"has_subcategory\":").append(store.hasSubcategories(category.catpath))
                .append(",\"parent_catpath\":").append(quote(category.parent)).append('}');
        }
        return json.append("]}").toString();
    }

    // ---- upload ----

    private String submit(Request request) throws ApiError
    {
        String user = user(request, true);
        if (request.file == null || request.file.length == 0)
            throw new ApiError(400, "invalid_request", "No file was uploaded.");
        BufferedImage image = ArtStore.readImage(request.file);
        if (image == null)
            throw new ApiError(400, "invalid_request", "The uploaded file is not an image.");

        long stashId = store.addToStash(user, request.get("title"), request.get("artist_comments"),
                request.get("keywords"), request.file, image);
        return "{\"status\":\"success\",\"stashid\":" + stashId + "}";
    }

    private String publish(Request request) throws ApiError
    {
        String user = user(request, true);
        long stashId = number(request.get("stashid"), -1);
        ArtStore.StashItem item = store.stash.get(stashId);
        if (item == null || !item.owner.equals(user))
            throw new ApiError(400, "invalid_request", "No such item in your stash.");
        if (!"true".equals(request.get("agree_submission")) || !"true".equals(request.get("agree_tos")))
            throw new ApiError(400, "invalid_request", "You must agree to the submission policy and the terms of service.");
        boolean mature = "true".equals(request.get("is_mature"));
        String matureLevel = request.get("mature_level");
        if (mature && !"moderate".equals(matureLevel) && !"strict".equals(matureLevel))
            throw new ApiError(400, "invalid_request", "Mature works need mature_level moderate or strict.");
        String catpath = request.get("catpath");
        if (catpath == null || !store.categories.containsKey(catpath) || store.hasSubcategories(catpath))
            throw new ApiError(400, "invalid_request", "Choose a category without subcategories.");

        String title = item.title == null ? "Untitled" : item.title;
        ArtStore.Work work = store.publish(stashId, title, user, item.description, item.keywords, catpath,
                mature, mature ? matureLevel : null, request.all("mature_classification[]"),
                item.image, item.bytes, "image/jpeg");
        return "{\"status\":\"success\",\"url\":" + quote(getBaseUrl() + "/art/" + work.slug)
                + ",\"deviationid\":" + quote(work.deviationId) + "}";
    }

    // ---- groups ----

    private String joinGroup(Request request) throws ApiError
    {
        String user = user(request, true);
        String group = request.get("group");
        if (group == null || !store.groupMembers.containsKey(group))
            throw new ApiError(400, "invalid_request", "No such group.");
        store.groupMembers.get(group).add(user);
        return "{\"success\":true}";
    }

    private String suggestFavourite(Request request) throws ApiError
    {
        user(request, true);
        String group = request.get("group");
        if (group == null || !store.groupFavourites.containsKey(group))
            throw new ApiError(400, "invalid_request", "No such group.");
        String id = request.get("deviationid");
        if (id == null || store.findWork(id) == null)
            throw new ApiError(400, "invalid_request", "No such deviation.");
        String folder = request.get("folderid");
        if (folder == null)
            throw new ApiError(400, "invalid_request", "A folderid is needed.");

        Map<String, List<String>> folders = store.groupFavourites.get(group);
        List<String> ids = folders.get(folder);
        if (ids == null)
        {
            ids = new ArrayList<String>();
            folders.put(folder, ids);
        }
        if (!ids.contains(id))
            ids.add(id);
        return "{\"success\":true}";
    }

    // ---- images and pages ----

    private void handleImage(HttpExchange exchange, String name) throws IOException
    {
        byte[] image;
        String type;
        synchronized (this)
        {
            image = store.images.get(name);
            type = store.imageTypes.get(name);
        }
        if (image == null)
        {
            send(exchange, 404, "text/plain", bytes("No such image."));
            return;
        }
        send(exchange, 200, type, image);
    }

    private void handleWorkPage(HttpExchange exchange, String slug) throws IOException
    {
        ArtStore.Work work;
        synchronized (this)
        {
            work = store.findWorkBySlug(slug);
        }
        if (work == null)
        {
            send(exchange, 404, "text/html; charset=utf-8", bytes("<html><body><p>No such work.</p></body></html>"));
            return;
        }
        String page = "<html><head><title>" + html(work.title) + "</title></head><body>"
                + "<h1>" + html(work.title) + "</h1><p>by " + html(work.author) + "</p>"
                + "<img src=\"/images/" + html(work.image) + "\"/>"
                + (work.description == null ? "" : "<p>" + html(work.description) + "</p>")
                + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", bytes(page));
    }

    // ---- HTTP plumbing ----

    private static Request parse(HttpExchange exchange) throws IOException
    {
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        if (!exchange.getRequestMethod().equals("POST"))
            return request;

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data"))
        {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        }
        else
        {
            parseForm(new String(body, "UTF-8"), request);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ") && request.get("access_token") == null)
        {
            request.add("access_token", authorization.substring("Bearer ".length()));
        }
        return request;
    }

    private static void parseForm(String form, Request request) throws UnsupportedEncodingException
    {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&"))
        {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            request.add(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) throws IOException
    {
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0)
        {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-')
                break; // closing delimiter
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, "UTF-8");
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);

            String name = headerValue(headers, "name");
            if (headerValue(headers, "filename") != null)
            {
                request.file = content;
            }
            else if (name != null)
            {
                request.add(name, new String(content, "UTF-8"));
            }
            start = next;
        }
    }

    // a quoted parameter of the Content-Disposition header, e.g. name="title"
    private static String headerValue(String headers, String parameter)
    {
        String key = " " + parameter + "=\"";
        int at = headers.indexOf(key);
        if (at < 0)
        {
            key = ";" + parameter + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) return null;
        int from = at + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from)
    {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++)
        {
            for (int j = 0; j < pattern.length; j++)
            {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException
    {
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        send(exchange, status, "application/json; charset=utf-8", bytes(json));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] bytes(String text)
    {
        try
        {
            return text.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String text, int fallback)
    {
        try
        {
            return text == null ? fallback : Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return fallback;
        }
    }

    private static String quote(String text)
    {
        if (text == null) return "null";
        StringBuilder json = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '"': json.append("\\\""); break;
                case '\\': json.append("\\\\"); break;
                case '\n': json.append("\\n"); break;
                case '\r': json.append("\\r"); break;
                case '\t': json.append("\\t"); break;
                default:
                    if (c < 0x20) json.append(String.format("\\u%04x", (int) c));
                    else json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static String html(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
