/*
 * Stand-in for the maker's cross-promo hosts: /campaign/ serves the campaign pages and their assets
 * from stubs/server/campaign, /impression answers the impression callback (the request, with its
 * gps_adid, is kept in LocalServer.received()), and /click answers with a redirect to its "to"
 * parameter (a store link), as a click tracker does.
 */
package localserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class CampaignRoutes {

    private static final Path DIR = Paths.get("stubs/server/campaign");

    private CampaignRoutes() {
    }

    public static void register() {
        LocalServer.route("/campaign/", CampaignRoutes::asset);
        LocalServer.route("/impression", request -> LocalServer.Response.text(200, "ok"));
        LocalServer.route("/click", CampaignRoutes::click);
    }

    static LocalServer.Response asset(LocalServer.Request request) throws IOException {
        Path file = DIR.resolve(request.path.substring("/campaign/".length())).normalize();
        if (!file.startsWith(DIR) || !Files.isRegularFile(file)) return LocalServer.Response.text(404, "no campaign file " + request.path);
        String type = file.toString().endsWith(".html") ? "text/html; charset=utf-8"
            : file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
        return new LocalServer.Response(200, type, Files.readAllBytes(file));
    }

    static LocalServer.Response click(LocalServer.Request request) {
        String to = request.query.get("to");
        if (to == null) return LocalServer.Response.text(400, "click without a destination");
        return new LocalServer.Response(302, null, new byte[0]).header("Location", to);
    }
}
