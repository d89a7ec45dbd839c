/*
 * The analytics part of the local stand-in server:
 * - GET {app id}/{version}/config.csv (the event table): the app's own sdk/analytics_events.csv
 *   with an ETag; a request whose If-None-Match equals it is answered 304.
 * - GET /events (server-side events): {"events": [...]} from serverEvents (empty until set).
 * - POST /track (one event) and /pack (a JSON array of events), gzip JSON: each event is stored
 *   and answered 200; a body that is not JSON is answered 400. GET on either serves the stored
 *   events back as a JSON array.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class AnalyticsRoutes {

    private static final Path EVENT_TABLE = Path.of("src/main/assets/sdk/analytics_events.csv");

    private static final List<JsonElement> tracked = new ArrayList<>();

    /** The "events" array that GET /events answers. */
    public static volatile String serverEvents = "[]";

    private AnalyticsRoutes() {
    }

    public static void register() {
        LocalServer.route("/track", AnalyticsRoutes::track);
        LocalServer.route("/pack", AnalyticsRoutes::track);
        LocalServer.route("/events", request -> LocalServer.Response.json("{\"events\":" + serverEvents + "}"));
        // the table's path starts with the app id, so it is answered below "/"
        LocalServer.route("/", AnalyticsRoutes::eventTable);
    }

    /** The events stored so far (from /track and /pack), oldest first. */
    public static List<JsonElement> tracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    private static LocalServer.Response track(LocalServer.Request request) {
        if ("GET".equals(request.method)) {
            JsonArray all = new JsonArray();
            tracked().forEach(all::add);
            return LocalServer.Response.json(all.toString());
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(request.text());
        } catch (RuntimeException e) {
            return LocalServer.Response.text(400, "not JSON");
        }
        synchronized (tracked) {
            if (body.isJsonArray()) {
                body.getAsJsonArray().forEach(tracked::add);
            } else {
                tracked.add(body);
            }
        }
        return LocalServer.Response.json("{}");
    }

    private static LocalServer.Response eventTable(LocalServer.Request request) throws IOException {
        if (!request.path.endsWith("/config.csv")) return LocalServer.Response.text(404, "no route for " + request.path);
        byte[] csv = Files.readAllBytes(EVENT_TABLE);
        String etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(csv)) + "\"";
        if (etag.equals(request.header("if-none-match"))) {
            return new LocalServer.Response(304, null, new byte[0]).header("ETag", etag);
        }
        return new LocalServer.Response(200, "text/csv; charset=utf-8", csv).header("ETag", etag);
    }
}
