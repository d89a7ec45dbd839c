/*
 * Stand-in for the maker's config server: the multipart POSTs of the remote config module
 * (action=config, adid, promo, ab_apply). Config replies are served from the files in
 * stubs/server/config and encrypted like the real server's, Base64(16-byte IV + AES/CBC/PKCS5),
 * under the app's config key setting (string config_key in src/main/res/values/config.xml).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigRoutes {

    private static final Path DIR = Paths.get("stubs/server/config");
    private static final Path KEY_SETTING = Paths.get("src/main/res/values/config.xml");

    private ConfigRoutes() {
    }

    /** Registers the config route on the paths that WebUrls names for config and other requests. */
    public static void register(String... paths) {
        for (String path : paths) {
            LocalServer.route(path, ConfigRoutes::handle);
        }
    }

    static LocalServer.Response handle(LocalServer.Request request) throws IOException {
        Map<String, String> form = request.form();
        String action = form.getOrDefault("action", "");
        switch (action) {
            case "config":
                return LocalServer.Response.text(200, encrypt(read("config.json")));
            case "ab_apply":
                return LocalServer.Response.text(200, encrypt(applyGroups(read("config.json"), form)));
            case "adid":
                return LocalServer.Response.text(200, "ok");
            case "promo":
                return LocalServer.Response.json(Files.exists(DIR.resolve("promo.json")) ? read("promo.json").replace("http://127.0.0.1:8470/", LocalServer.url()) : "{}");
            default:
                return LocalServer.Response.text(400, "unknown action " + action);
        }
    }

    /** The config with the groups the request applies (ab_<test>=<group>) in its ab_groups. */
    static String applyGroups(String config, Map<String, String> form) {
        JsonObject json = JsonParser.parseString(config).getAsJsonObject();
        JsonArray groups = json.has("ab_groups") ? json.getAsJsonArray("ab_groups") : new JsonArray();
        form.forEach((key, group) -> {
            if (!key.startsWith("ab_")) return;
            String test = key.substring(3);
            JsonObject entry = null;
            for (JsonElement element : groups) {
                if (test.equals(element.getAsJsonObject().get("name").getAsString())) entry = element.getAsJsonObject();
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("name", test);
                groups.add(entry);
            }
            entry.addProperty("group", group);
            entry.remove("custom_events");
        });
        json.add("ab_groups", groups);
        return json.toString();
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
    }

    /** The config key setting, as the app reads it. */
    public static String key() throws IOException {
        String xml = new String(Files.readAllBytes(KEY_SETTING), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("name=\"config_key\"[^>]*>([^<]*)<").matcher(xml);
        if (!matcher.find()) throw new IOException("no config_key in " + KEY_SETTING);
        return matcher.group(1).trim();
    }

    /** Base64(IV + AES/CBC/PKCS5 ciphertext) of text under the config key. */
    public static String encrypt(String text) throws IOException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key()), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + encrypted.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
