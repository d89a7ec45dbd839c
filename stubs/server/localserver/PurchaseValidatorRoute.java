/*
 * The purchase validator's part of the local stand-in server: a purchase report (device fields plus
 * "purchases": [{json, signature, type}]) POSTed to /purchases (WebUrls.getUrl) is stored and answered 200, so the app
 * marks it sent; a body without a purchases array is answered 400. GET /purchases serves the stored
 * reports back as a JSON array.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseValidatorRoute {

    public static final String PATH = "/purchases";

    private static final List<JsonElement> reports = new ArrayList<>();

    private PurchaseValidatorRoute() {
    }

    public static void register() {
        LocalServer.route(PATH, PurchaseValidatorRoute::handle);
    }

    /** The reports stored so far, oldest first. */
    public static List<JsonElement> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private static LocalServer.Response handle(LocalServer.Request request) {
        if ("GET".equals(request.method)) {
            JsonArray all = new JsonArray();
            reports().forEach(all::add);
            return LocalServer.Response.json(all.toString());
        }
        if (!"POST".equals(request.method)) return LocalServer.Response.text(405, "GET or POST");
        JsonElement report;
        try {
            report = JsonParser.parseString(request.text());
        } catch (RuntimeException e) {
            return LocalServer.Response.text(400, "not JSON");
        }
        if (!report.isJsonObject() || !report.getAsJsonObject().has("purchases")
                || !report.getAsJsonObject().get("purchases").isJsonArray()) {
            return LocalServer.Response.text(400, "no purchases");
        }
        synchronized (reports) {
            reports.add(report);
        }
        return LocalServer.Response.json("{\"saved\":true}");
    }
}
