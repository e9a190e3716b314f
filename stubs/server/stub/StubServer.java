/*
 * Stand-in for the servers the app calls (none of them can be had here): one HTTP server on loopback that the
 * JVM's proxy properties point every plain-HTTP call at. Each part's replacement registers its routes here
 * (AppApiStub, MvpScreensStub, ControllerApiStub, ControllerPagesStub, AppStoreStub, OpenApiStub, CallBackStub, SdkStub).
 * StubsLifecycle starts it in each Robolectric sandbox before the Application is created; a second app's JVM
 * (a call's other party) is pointed at the first one's server instead.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final String[] PARTS = {"AppApiStub", "MvpScreensStub", "ControllerApiStub", "ControllerPagesStub",
            "AppStoreStub", "OpenApiStub", "CallBackStub", "SdkStub"};
    /** Set in a second app's JVM to the port of the first one's server. */
    public static final String SHARED_PORT_PROPERTY = "stub.port";
    private static StubServer instance;
    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastDone;

    private final HttpServer server;
    private final TreeMap<String, Handler> routes = new TreeMap<>();

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once, lets each part register its routes, and points the proxy properties at it. */
    public static synchronized StubServer start() {
        // a call's other party runs its app in a second JVM, which uses the first one's server (CalleeSide)
        Integer shared = Integer.getInteger(SHARED_PORT_PROPERTY);
        if (instance == null && shared == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (String part : PARTS) {
                Class<?> c;
                try {
                    c = Class.forName("stub." + part);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                try {
                    c.getMethod("register", StubServer.class).invoke(null, instance);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("stub." + part + ".register failed", e);
                }
            }
        }
        // each Robolectric sandbox has its own server: the one that starts last takes the proxy
        String port = String.valueOf(shared != null ? shared : instance.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        // https goes to the same place, where it gets no tunnel: nothing leaves this machine
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Routes every request whose path starts with {@code prefix}; the longest matching prefix wins. */
    public synchronized void route(String prefix, Handler handler) {
        routes.put(prefix, handler);
    }

    private synchronized Handler find(String path) {
        for (Map.Entry<String, Handler> e : routes.descendingMap().entrySet()) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    /** True while a request is being answered, or was answered a moment ago (its caller may still be reading it). */
    public static boolean busy() {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastDone < 200;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Response response;
        try {
            Request request = new Request(ex);
            Handler handler = find(request.path);
            response = handler == null ? Response.text("no route: " + request.path).status(404) : handler.handle(request);
            if (response == null) response = Response.text("").status(404);
        } catch (Exception e) {
            response = Response.text(String.valueOf(e)).status(500);
        }
        ex.getResponseHeaders().set("Content-Type", response.type);
        for (Map.Entry<String, String> h : response.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (response.pace > 0) paced(out, response);
            else out.write(response.body);
        }
    }

    /** Sends the body at {@code pace} bytes a second, a tenth at a time: a slow network, which the host does not wait for. */
    private static void paced(OutputStream out, Response response) throws IOException {
        inFlight.decrementAndGet();
        try {
            int step = Math.max(1, response.pace / 10);
            for (int off = 0; off < response.body.length; off += step) {
                out.write(response.body, off, Math.min(step, response.body.length - off));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            inFlight.incrementAndGet();
        }
    }

    /** One request, with its query, form or multipart fields decoded. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final byte[] body;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final Map<String, String> form = new LinkedHashMap<>();
        private final Map<String, byte[]> files = new LinkedHashMap<>();
        private final Map<String, List<String>> headers;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            headers = ex.getRequestHeaders();
            body = readAll(ex.getRequestBody());
            parseUrlEncoded(uri.getRawQuery(), query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            } else if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        public String query(String name) {
            return query.get(name);
        }

        public String form(String name) {
            return form.get(name);
        }

        /** A query or form field. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        public byte[] file(String name) {
            return files.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void parseMultipart(String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) break;
                String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                String name = attr(partHeaders, "name");
                if (name != null) {
                    if (attr(partHeaders, "filename") != null) files.put(name, content);
                    else form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** One answer. */
    public static final class Response {
        int status = 200;
        int pace;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Response(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        /** A JSON answer: a String is sent as it is, anything else through Gson. */
        public static Response json(Object o) {
            String s = o instanceof String ? (String) o : new com.google.gson.Gson().toJson(o);
            return new Response("application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(String s) {
            return new Response("text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(byte[] data, String type) {
            return new Response(type, data);
        }

        public Response status(int status) {
            this.status = status;
            return this;
        }

        /** Sends the body at this many bytes a second (0: at once). */
        public Response pace(int bytesPerSecond) {
            this.pace = bytesPerSecond;
            return this;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
