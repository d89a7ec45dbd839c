/*
 * Stand-in for the maker's servers (config, A/B apply, ad id, promo, analytics, consent, purchase
 * validator...): one small HTTP server on localhost (port DEFAULT_PORT, or a free one), started by
 * tests and the start command. Each helper registers its routes with route(); the app's server address setting (the
 * JVM property URL_PROPERTY, read by com.lorrafen.web.utils.WebUrls) points at it once started.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class LocalServer {

    /** The JVM property that holds the server's base URL, e.g. "http://127.0.0.1:41234/". */
    public static final String URL_PROPERTY = "lorrafen.server.url";

    /** The port of the app's default server address (string web_server_url). */
    public static final int DEFAULT_PORT = 8470;

    /** Answers one request. */
    public interface Route {
        Response handle(Request request) throws IOException;
    }

    /** A received request; a gzip body is already unpacked. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The fields of a url-encoded or multipart/form-data body (file parts as text). */
        public Map<String, String> form() {
            String type = header("content-type");
            Map<String, String> fields = new LinkedHashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                for (String part : text().split(boundary)) {
                    int split = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("name=\"");
                    if (split < 0 || name < 0 || name > split) continue;
                    String value = part.substring(split + 4);
                    if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                    fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
                }
            } else {
                fields.putAll(parse(text()));
            }
            return fields;
        }
    }

    /** What a route answers. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    private LocalServer() {
    }

    /**
     * Registers a route for a path; a path ending in "/" also answers every path below it.
     * A later registration for the same path replaces the earlier one.
     */
    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the server once per JVM and returns its base URL (ending in "/"). */
    public static synchronized String start() {
        if (server == null) {
            try {
                // The port that the app's default setting names; a free one when it is taken.
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 0);
                } catch (java.net.BindException taken) {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                }
            } catch (IOException e) {
                throw new IllegalStateException("local server: " + e, e);
            }
            server.createContext("/", LocalServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "local-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            System.setProperty(URL_PROPERTY, url());
            ExampleHostsTunnel.start();
        }
        return url();
    }

    public static synchronized String url() {
        if (server == null) throw new IllegalStateException("local server not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests received so far, oldest first. */
    public static List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last request received on a path, or null. */
    public static Request last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) return received.get(i);
            }
        }
        return null;
    }

    public static void clearReceived() {
        received.clear();
    }

    private static Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) return exact;
        for (int end = path.lastIndexOf('/'); end >= 0; end = path.lastIndexOf('/', end - 1)) {
            Route below = routes.get(path.substring(0, end + 1));
            if (below != null) return below;
            if (end == 0) break;
        }
        return null;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Map<String, String> headers = new TreeMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) in = new GZIPInputStream(in);
            byte[] body = in.readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path,
                    parse(exchange.getRequestURI().getRawQuery()), headers, body);
            received.add(request);
            Route route = find(path);
            response = route == null ? Response.text(404, "no route for " + path) : route.handle(request);
        } catch (Exception e) {
            response = Response.text(500, String.valueOf(e));
        }
        response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        if (response.contentType != null) exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
