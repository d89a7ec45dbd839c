/*
 * Stand-in for the maker's consent service: /api/v1/applies answers the region of the request
 * (its "region" query parameter or X-Region header: EU, US_CA or OTHER; else the JVM property
 * lorrafen.server.region, else EU) with the vendor list version in headers, /api/v1/vendor_list
 * serves stubs/server/consent/vendor_list.json, and /setup serves the privacy-settings page.
 */
package localserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConsentRoutes {

    private static final Path DIR = Paths.get("stubs/server/consent");
    public static final String REGION_PROPERTY = "lorrafen.server.region";

    private ConsentRoutes() {
    }

    public static void register() {
        LocalServer.route("/api/v1/applies", ConsentRoutes::applies);
        LocalServer.route("/api/v1/vendor_list", ConsentRoutes::vendorList);
        LocalServer.route("/setup", ConsentRoutes::setup);
    }

    static LocalServer.Response applies(LocalServer.Request request) throws IOException {
        String region = request.query.get("region");
        if (region == null) region = request.header("X-Region");
        if (region == null) region = System.getProperty(REGION_PROPERTY, "EU");
        int code;
        switch (region) {
            case "EU": code = 1; break;
            case "US_CA": code = 2; break;
            case "OTHER": code = 0; break;
            default: return LocalServer.Response.text(400, "unknown region " + region);
        }
        return LocalServer.Response.text(200, "")
            .header("X-Easy-Applies", String.valueOf(code))
            .header("X-Easy-Vendor-List-Version", String.valueOf(vendorListVersion()));
    }

    static LocalServer.Response vendorList(LocalServer.Request request) throws IOException {
        return LocalServer.Response.json(read("vendor_list.json")).header("X-Easy-Consent-Language", "en");
    }

    static LocalServer.Response setup(LocalServer.Request request) throws IOException {
        return new LocalServer.Response(200, "text/html; charset=utf-8", Files.readAllBytes(DIR.resolve("setup.html")));
    }

    static int vendorListVersion() throws IOException {
        Matcher m = Pattern.compile("\"vendorListVersion\"\\s*:\\s*(\\d+)").matcher(read("vendor_list.json"));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
    }
}
