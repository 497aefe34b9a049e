// Stand-in for the app's HTTP JSON backend (vendor servers are not reachable here): a plain JDK HTTP
// server on 127.0.0.1 that answers in the app's BaseEntity shape {code, message, data}. Each part
// registers its handlers in its own standin.server.<Part>Routes class (register()).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** Code the app's BaseEntity uses for success (callers test {@code code == 0} / {@code code != 0}). */
    public static final int CODE_OK = 0;

    public static final int DEFAULT_PORT = 18480;

    private static final String[] PARTS = {"Shell", "Router", "Services", "Common", "Home", "Im", "Orders", "Face"};

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static volatile BackendServer instance;

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A response that is sent as is (not wrapped into the BaseEntity shape), e.g. a file. */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }
    }

    public static final class Request {
        private final String path;
        private final String method;
        private final Map<String, String> params;
        private final String body;
        private final byte[] rawBody;
        private final Map<String, String> headers;
        private final long time = System.currentTimeMillis();

        Request(String path, String method, Map<String, String> params, byte[] rawBody, Map<String, String> headers) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.rawBody = rawBody;
            this.body = new String(rawBody, StandardCharsets.UTF_8);
            this.headers = headers;
        }

        public String path() { return path; }

        public String method() { return method; }

        /** Query, form or top-level JSON body field; null if absent. */
        public String param(String name) { return params.get(name); }

        public Map<String, String> params() { return Collections.unmodifiableMap(params); }

        public String body() { return body; }

        public byte[] rawBody() { return rawBody; }

        public String header(String name) {
            return name == null ? null : headers.get(name.toLowerCase(Locale.ROOT));
        }

        public long time() { return time; }

        @Override
        public String toString() {
            return method + " /" + path + " " + params;
        }
    }

    private BackendServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        final AtomicInteger n = new AtomicInteger();
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-standin-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts the server once (port = system property backend.port, default 18480) and returns it. */
    public static synchronized BackendServer start() {
        if (instance != null) {
            return instance;
        }
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            instance = s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        for (String part : PARTS) {
            try {
                Class<?> c = Class.forName("standin.server." + part + "Routes");
                c.getMethod("register").invoke(null);
            } catch (ClassNotFoundException ignored) {
                // that part has no routes
            } catch (Exception e) {
                System.err.println("BackendServer: " + part + "Routes.register failed: " + e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    public static int port() {
        BackendServer s = instance;
        return s != null ? s.port : Integer.getInteger("backend.port", DEFAULT_PORT);
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers a handler for a request path (leading "/" ignored; exact match; query ignored). */
    public static void handle(String path, Handler h) {
        HANDLERS.put(normalize(path), h);
    }

    public static List<Request> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    public static Map<String, Object> ok(Object data) {
        return entity(CODE_OK, "success", data);
    }

    public static Map<String, Object> fail(int code, String message) {
        return entity(code, message, null);
    }

    private static Map<String, Object> entity(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    private static String normalize(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getRawPath());
            path = decode(path);
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
                }
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String ct = headers.get("content-type");
            String text = new String(raw, StandardCharsets.UTF_8);
            if (ct != null && ct.toLowerCase(Locale.ROOT).contains("application/x-www-form-urlencoded")) {
                parseForm(text, params);
            } else if (ct != null && ct.toLowerCase(Locale.ROOT).contains("multipart/form-data")) {
                parseMultipart(text, ct, params);
            } else {
                parseJson(text, params);
            }
            Request r = new Request(path, ex.getRequestMethod(), params, raw, headers);
            REQUESTS.add(r);
            Handler h = HANDLERS.get(path);
            if (h == null) {
                send(ex, 404, "application/json", toJson(fail(404, "no handler for /" + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            try {
                result = h.handle(r);
            } catch (Exception e) {
                send(ex, 500, "application/json", toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (result instanceof Raw) {
                Raw rr = (Raw) result;
                send(ex, rr.status, rr.contentType, rr.body);
                return;
            }
            if (result == null) {
                result = ok(null);
            }
            send(ex, 200, "application/json;charset=utf-8", toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static void parseJson(String s, Map<String, String> into) {
        String t = s.trim();
        if (!t.startsWith("{")) {
            return;
        }
        try {
            JsonElement el = JsonParser.parseString(t);
            if (!el.isJsonObject()) {
                return;
            }
            JsonObject o = el.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) {
                    into.put(e.getKey(), null);
                } else if (v.isJsonPrimitive()) {
                    into.put(e.getKey(), v.getAsString());
                } else {
                    into.put(e.getKey(), v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: the body stays readable through body()
        }
    }

    private static void parseMultipart(String s, String contentType, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"");
            if (n < 0 || head.contains("filename=\"")) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(name, value);
        }
    }
}
