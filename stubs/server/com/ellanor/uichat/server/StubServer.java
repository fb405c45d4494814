/*
 * Stands in for the app's backend: the server behind BaseUrl and TUri, the file storage that the
 * COS stand-in uploads to, and the live-room service that TCHTTPMgr calls. A small HTTP server on
 * the JDK's com.sun.net.httpserver with Gson. All data lives in memory (Store), seeded from
 * seed.json beside this file.
 */
package com.ellanor.uichat.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: returns a JsonObject (sent as JSON) or a Blob. */
    interface Route {
        Object handle(Req r);
    }

    /** A stored or served file. */
    static final class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Ends a request with an HTTP status other than 200. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
            body = new JsonObject();
            body.addProperty("isSuccess", false);
            body.addProperty("status", "fail");
            body.addProperty("success", false);
            body.addProperty("code", code);
            body.addProperty("content", msg);
            body.addProperty("message", msg);
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AccountApi.register(this);
        CommunityApi.register(this);
        CourseApi.register(this);
        LiveApi.register(this);
    }

    /** Starts a server on 127.0.0.1 with the seed data; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.reset();
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Drops everything held and loads the seed data again, importing its accounts and groups into IM. */
    public synchronized void reset() {
        store = Store.seed(url());
        AccountApi.toIm(store);
    }

    /** The last SMS code sent to a phone number, or null. */
    public synchronized String smsCode(String phone) {
        return store.lastCode.get(phone);
    }

    /** The data the server now holds, for tests to look at. */
    public synchronized Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at " + s.url() + " (set -Duichat.server=" + s.url() + ")");
    }

    void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Object out;
            synchronized (this) {
                try {
                    if (path.startsWith("/files/")) {
                        out = file(method, path.substring(7), ex, body);
                    } else {
                        Route route = routes.get(method + " " + path);
                        if (route == null) route = routes.get(method + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*");
                        if (route == null) {
                            boolean other = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path));
                            throw other ? new Fail(405, "请求方法错误") : new Fail(404, "接口不存在");
                        }
                        out = route.handle(new Req(store, path, ex, body));
                    }
                } catch (Fail f) {
                    send(ex, f.code, "application/json; charset=utf-8", f.body.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (out instanceof Blob) {
                send(ex, 200, ((Blob) out).type, ((Blob) out).data);
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", new Fail(500, "服务器错误").body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** PUT stores a file under bucket/key; GET serves it back. */
    private Object file(String method, String key, HttpExchange ex, byte[] body) {
        if (method.equals("PUT")) {
            if (key.indexOf('/') < 1 || key.endsWith("/")) throw new Fail(400, "缺少存储桶或文件名");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            store.files.put(key, new Blob(type != null ? type : Store.guessType(key), body));
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            return new Blob("text/plain", new byte[0]);
        }
        if (!method.equals("GET")) throw new Fail(405, "请求方法错误");
        Blob b = store.files.get(key);
        if (b == null) throw new Fail(404, "文件不存在");
        return b;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // ---- replies in the two styles the app parses ----

    /** {"isSuccess":true,"content":...} */
    static JsonObject ok(Object content) {
        return reply("isSuccess", true, content);
    }

    /** {"isSuccess":false,"content":msg} */
    static JsonObject no(String msg) {
        return reply("isSuccess", false, msg);
    }

    /** {"status":"success","content":...} */
    static JsonObject sok(Object content) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("content", GSON.toJsonTree(content));
        return o;
    }

    /** {"status":"fail","content":msg} */
    static JsonObject sno(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("content", msg);
        return o;
    }

    private static JsonObject reply(String key, boolean flag, Object content) {
        JsonObject o = new JsonObject();
        o.addProperty(key, flag);
        o.add("content", GSON.toJsonTree(content));
        return o;
    }

    /** One request: query parameters, JSON body, and the user its bearer token names. */
    static final class Req {
        final Store store;
        final String path;
        final Map<String, String> query = new HashMap<>();
        private final String text;
        private final String auth;
        private JsonObject json;

        Req(Store store, String path, HttpExchange ex, byte[] body) {
            this.store = store;
            this.path = path;
            this.text = new String(body, StandardCharsets.UTF_8);
            this.auth = ex.getRequestHeaders().getFirst("Authorization");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                    query.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        /** A query parameter, "" when absent. */
        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v.trim();
        }

        /** A positive int query parameter (page, index, rows, limit), or def. */
        int qi(String name, int def) {
            try {
                int v = Integer.parseInt(q(name));
                return v > 0 ? v : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The JSON body; an empty body gives an empty object, a malformed one HTTP 400. */
        JsonObject body() {
            if (json == null) {
                try {
                    json = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    Fail f = new Fail(400, "请求格式错误");
                    f.body.addProperty("errors", "请求格式错误");
                    throw f;
                }
            }
            return json;
        }

        /** A body value as text; the key matches in any letter case (Gson field names vary). */
        String s(String key) {
            JsonElement e = find(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        boolean b(String key) {
            String v = s(key);
            return v.equals("true") || v.equals("1");
        }

        int i(String key) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonElement find(String key) {
            JsonObject o = body();
            if (o.has(key)) return o.get(key);
            for (String k : o.keySet()) if (k.equalsIgnoreCase(key)) return o.get(k);
            return null;
        }

        /** The logged-in user; HTTP 401 when the bearer token is missing or not (any longer) valid. */
        Store.User user() {
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            Store.User u = store.users.get(store.tokens.get(token));
            if (u == null) throw new Fail(401, "登录已过期,请重新登录");
            return u;
        }
    }
}
