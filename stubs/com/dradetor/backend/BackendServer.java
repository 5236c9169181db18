// Stand-in for the app's two backends, which can't be had here: one HTTP server on loopback (the
// JDK's com.sun.net.httpserver), in memory, answering the owner API (protobuf bodies that
// burroframework's HttpHelper posts to the ApiPaths URLs, <base>owner/android/2.0/... and
// <base>account/android/2.0/...; see OwnerApi) and the JSON API (forms that framework's ApiClient
// posts to <base>loji/api/...; see JsonApi), plus the web pages under <base>mobile/, the
// uploaded images under <base>images/ and the offered app version's package at the seed's apk
// path. State lives in Store, seeded from seed.json on the class path. startForApp() starts it on
// a free port and points the app's settings (the system properties burro.owner.api.base,
// burro.api.base and burro.web.base) at it.
package com.dradetor.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    private final OwnerApi ownerApi;
    private final JsonApi jsonApi;

    private BackendServer(int port) throws IOException {
        InputStream seed = BackendServer.class.getResourceAsStream("seed.json");
        if (seed == null) {
            throw new IOException("seed.json not on the class path");
        }
        try {
            store = new Store(seed);
        } finally {
            seed.close();
        }
        ownerApi = new OwnerApi(store);
        jsonApi = new JsonApi(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        store.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * Starts the server on a free port and points the app's base URLs (burro.owner.api.base,
     * burro.api.base, burro.web.base) at it.
     */
    public static BackendServer startForApp() throws IOException {
        BackendServer server = start(0);
        String base = server.baseUrl();
        System.setProperty("burro.owner.api.base", base);
        System.setProperty("burro.api.base", base);
        System.setProperty("burro.web.base", base);
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to the phone (registration, login, reset, pay), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** One request: its path (after the base URL), headers, body, and form fields and files. */
    static final class Call {
        String path;
        Headers headers;
        byte[] body;
        final Map<String, String> form = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        Store.User user;
        String token;

        String param(String name) {
            return form.get(name);
        }

        long longParam(String name, long fallback) {
            String v = form.get(name);
            try {
                return v == null || v.length() == 0 ? fallback : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw Store.error(Store.MISSING_INPUT, "参数格式不正确：" + name);
            }
        }

        int intParam(String name, int fallback) {
            return (int) longParam(name, fallback);
        }

        double doubleParam(String name, double fallback) {
            String v = form.get(name);
            try {
                return v == null || v.length() == 0 ? fallback : Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw Store.error(Store.MISSING_INPUT, "参数格式不正确：" + name);
            }
        }

        /** The signed-in user; a request without one has lost its login. */
        Store.User me() {
            if (user == null) {
                throw Store.error(Store.LOGIN_LOST, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call c = new Call();
            c.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            c.headers = exchange.getRequestHeaders();
            c.body = readAll(exchange.getRequestBody());
            parseBody(c, exchange.getRequestHeaders().getFirst("Content-Type"));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(c, query);
            }
            byte[] reply;
            String type;
            synchronized (store) {
                if (c.path.startsWith("owner/android/2.0/") || c.path.startsWith("account/android/2.0/")) {
                    c.token = c.headers.getFirst(Store.AUTH_KEY);
                    boolean encrypt = c.token != null && c.token.length() > 0 && !store.endedTokens.contains(c.token);
                    Long uid = c.token == null ? null : store.sessions.get(c.token);
                    c.user = uid == null ? null : store.users.get(uid);
                    String key = c.token;
                    reply = ownerApi.handle(c);
                    // The app decrypts a body of more than 3 bytes when it holds the session
                    // secret, which it keeps together with the auth header's value.
                    if (reply != null && encrypt && reply.length > 3) {
                        reply = transform(reply, key.getBytes(StandardCharsets.UTF_8));
                    }
                    type = "application/x-protobuf";
                } else if (c.path.startsWith("loji/api/")) {
                    String uid = c.headers.getFirst("UID");
                    try {
                        long id = uid == null ? 0 : Long.parseLong(uid.trim());
                        c.user = store.signedIn.contains(id) ? store.users.get(id) : null;
                    } catch (NumberFormatException e) {
                        c.user = null;
                    }
                    reply = jsonApi.handle(c);
                    type = "application/json; charset=UTF-8";
                } else if (c.path.startsWith("images/")) {
                    reply = store.images.get(c.path.substring("images/".length()));
                    type = c.path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (c.path.startsWith("mobile/")) {
                    reply = page(c).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=UTF-8";
                } else if (c.path.equals(store.apkPath)) {
                    reply = apk();
                    type = "application/vnd.android.package-archive";
                } else {
                    reply = null;
                    type = null;
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no such URL: " + c.path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A web page of the app's web base (the four-party talk, the deposit clause, the wallet...). */
    private String page(Call c) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
        html.append(escape(c.path)).append("</title></head><body><h3>").append(escape(c.path)).append("</h3><ul>");
        for (Map.Entry<String, String> e : c.form.entrySet()) {
            html.append("<li>").append(escape(e.getKey())).append(": ").append(escape(e.getValue())).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** The app version on offer as a package (a zip, as an APK is) holding its version and notes. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
        zip.write((store.appVersion + "\n" + store.appContent + "\n").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return bytes.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseBody(Call c, String contentType) {
        if (contentType == null) {
            return;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(c, new String(c.body, StandardCharsets.ISO_8859_1));
        } else if (contentType.startsWith("multipart/form-data")) {
            int at = contentType.indexOf("boundary=");
            if (at >= 0) {
                parseMultipart(c, ("--" + contentType.substring(at + 9).replace("\"", "").trim())
                        .getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    private static void parseForm(Call c, String text) {
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            c.form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Form fields go to form, parts with a file name to files (under the field's name). */
    private static void parseMultipart(Call c, byte[] boundary) {
        byte[] body = c.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String header = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(header, "name");
            if (name != null) {
                if (attribute(header, "filename") != null) {
                    c.files.put(name, content);
                } else {
                    c.form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The body transform that the app's CryptUtils undoes (src/main/jni/dradetor.c): FNV-1a of the
     * key seeds xorshift32; each byte is XORed with the state's top byte and the key's byte. The
     * same call encrypts and decrypts.
     */
    static byte[] transform(byte[] in, byte[] key) {
        if (key.length == 0) {
            return in.clone();
        }
        int h = 0x811C9DC5;
        for (byte b : key) {
            h ^= (b & 0xff);
            h *= 0x01000193;
        }
        if (h == 0) {
            h = 0x9E3779B9;
        }
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            h ^= h << 13;
            h ^= h >>> 17;
            h ^= h << 5;
            out[i] = (byte) (in[i] ^ (h >>> 24) ^ key[i % key.length]);
        }
        return out;
    }
}
