// Stands in for the app's backend: reads catalogue.json and builds the content JSON the app's models read
// (ContentItem, ContentDetails, Widget, PackageItem ...). Runs only in tests and the start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The stub's catalogue: contents, pages, menus, theme, packages, coupons and settings. */
final class Catalogue {
    final JsonObject root;
    final JsonObject settings;
    final List<JsonObject> contents = new ArrayList<>();

    Catalogue() {
        root = JsonParser.parseString(new String(read("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = root.getAsJsonObject("settings");
        for (JsonElement e : root.getAsJsonArray("contents")) contents.add(e.getAsJsonObject());
    }

    /** A file beside this class: from the test classpath, else from stubs/server under the working directory. */
    static byte[] read(String name) {
        try (InputStream in = Catalogue.class.getResourceAsStream(name)) {
            if (in != null) return in.readAllBytes();
        } catch (IOException ignored) {
        }
        try {
            Path p = Paths.get("stubs", "server", name);
            if (!Files.exists(p)) p = Paths.get(System.getProperty("user.dir"), "stubs", "server", name);
            return Files.readAllBytes(p);
        } catch (IOException e) {
            throw new IllegalStateException("stub server file missing: " + name, e);
        }
    }

    // ---- lookups ----

    /** By id, system id or slug. */
    JsonObject content(String key) {
        if (key == null) return null;
        for (JsonObject c : contents) {
            if (key.equals(s(c, "id")) || key.equalsIgnoreCase(s(c, "systemId")) || key.equals(slug(c))) return c;
        }
        return null;
    }

    List<JsonObject> select(JsonObject sel) {
        List<JsonObject> out = new ArrayList<>();
        if (sel != null && sel.has("ids")) {
            for (JsonElement id : sel.getAsJsonArray("ids")) {
                JsonObject c = content(id.getAsString());
                if (c != null) out.add(c);
            }
            return out;
        }
        for (JsonObject c : contents) {
            if (sel != null && sel.has("contentType") && !s(sel, "contentType").equalsIgnoreCase(s(c, "contentType"))) continue;
            if (sel != null && sel.has("category") && !s(sel, "category").equals(s(c, "category"))) continue;
            if (sel != null && sel.has("subscription") && sel.get("subscription").getAsBoolean() != b(c, "subscription")) continue;
            out.add(c);
        }
        return out;
    }

    List<JsonObject> episodes(String programId, int season) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject program = content(programId);
        if (program == null) return out;
        for (JsonObject c : contents) {
            if (s(program, "id").equals(s(c, "programId")) && (season <= 0 || season == i(c, "season"))) out.add(c);
        }
        out.sort(Comparator.comparingInt((JsonObject c) -> i(c, "season")).thenComparingInt(c -> i(c, "episodeNo")));
        return out;
    }

    /** The episode after this one in its program (next season's first after a season's last), or null. */
    JsonObject nextEpisode(JsonObject c) {
        if (c == null || !c.has("programId")) return null;
        List<JsonObject> all = episodes(s(c, "programId"), 0);
        int at = all.indexOf(c);
        return at >= 0 && at + 1 < all.size() ? all.get(at + 1) : null;
    }

    int maxSeason(String programId) {
        int max = 0;
        for (JsonObject e : episodes(programId, 0)) max = Math.max(max, i(e, "season"));
        return max;
    }

    JsonObject page(String slug) {
        for (JsonElement e : root.getAsJsonArray("pages")) {
            if (s(e.getAsJsonObject(), "slug").equalsIgnoreCase(slug)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject widget(String slug) {
        for (JsonElement p : root.getAsJsonArray("pages")) {
            for (JsonElement w : p.getAsJsonObject().getAsJsonArray("widgets")) {
                if (s(w.getAsJsonObject(), "slug").equalsIgnoreCase(slug)) return w.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject category(String id) {
        for (JsonElement e : root.getAsJsonArray("categories")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject packageById(String id) {
        for (JsonElement e : root.getAsJsonArray("packages")) {
            if (s(e.getAsJsonObject(), "id").equals(id) || s(e.getAsJsonObject(), "readableId").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The pay-per-view package selling this content, or null. */
    JsonObject ppvPackageFor(JsonObject c) {
        for (JsonElement e : root.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("contents") && contains(p.getAsJsonArray("contents"), s(c, "id"))) return p;
        }
        return null;
    }

    JsonObject coupon(String code) {
        for (JsonElement e : root.getAsJsonArray("coupons")) {
            if (s(e.getAsJsonObject(), "couponCode").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- JSON the app reads ----

    /** ContentItem (ui.home.model). */
    JsonObject item(JsonObject c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("systemId", s(c, "systemId"));
        o.addProperty("title", s(c, "title"));
        o.addProperty("synopsis", s(c, "synopsis"));
        if (c.has("duration")) o.addProperty("duration", c.get("duration").getAsFloat());
        o.addProperty("contentType", s(c, "contentType"));
        if ("PROGRAM".equals(s(c, "contentType"))) {
            List<JsonObject> eps = episodes(s(c, "id"), 0);
            if (!eps.isEmpty()) o.addProperty("firstEpisode", s(eps.get(0), "id"));
        }
        o.addProperty("subscription", b(c, "subscription"));
        o.addProperty("payPerView", b(c, "payPerView"));
        JsonObject ppv = b(c, "payPerView") ? ppvPackageFor(c) : null;
        if (ppv != null) {
            JsonObject info = new JsonObject();
            info.addProperty("id", s(ppv, "id"));
            info.addProperty("standardPrice", ppv.get("standardPrice").getAsDouble());
            info.addProperty("currency", s(ppv, "currency"));
            info.add("pricing", pricing(ppv, null));
            info.addProperty("bundleTag", false);
            o.add("payPerViewInfo", info);
        }
        o.add("images", images(c, base));
        o.addProperty("platformId", s(settings, "platformId"));
        o.addProperty("slug", slug(c));
        o.add("analytics", analytics(c));
        o.addProperty("isRecommended", false);
        o.addProperty("featureContent", false);
        return o;
    }

    /** ContentDetails (ui.details.model). */
    JsonObject details(JsonObject c, String base, boolean graceState) {
        JsonObject o = new JsonObject();
        o.add("analytics", analytics(c));
        JsonArray cast = new JsonArray();
        if (c.has("cast")) {
            for (JsonElement e : c.getAsJsonArray("cast")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject artist = new JsonObject();
                artist.addProperty("id", slugOf(s(a, "firstName") + " " + s(a, "lastName")));
                artist.addProperty("firstName", s(a, "firstName"));
                artist.addProperty("lastName", s(a, "lastName"));
                artist.addProperty("platformId", s(settings, "platformId"));
                JsonObject crew = new JsonObject();
                crew.add("artist", artist);
                crew.add("roles", a.get("roles"));
                cast.add(crew);
            }
        }
        o.add("castAndCrew", cast);
        o.addProperty("contentType", s(c, "contentType"));
        JsonArray genre = new JsonArray();
        if (c.has("genre")) {
            for (JsonElement g : c.getAsJsonArray("genre")) {
                JsonObject gi = new JsonObject();
                gi.addProperty("id", slugOf(g.getAsString()));
                gi.addProperty("name", g.getAsString());
                gi.addProperty("platformId", s(settings, "platformId"));
                genre.add(gi);
            }
        }
        o.add("genre", genre);
        o.addProperty("id", s(c, "id"));
        o.add("images", images(c, base));
        o.addProperty("platformId", s(settings, "platformId"));
        o.addProperty("slug", slug(c));
        o.addProperty("systemId", s(c, "systemId"));
        o.addProperty("title", s(c, "title"));
        if ("FEED".equals(s(c, "contentType"))) {
            o.add("feed", feed(c, base));
        } else if (!"PROGRAM".equals(s(c, "contentType"))) {
            o.add("vod", vod(c, base));
        }
        o.addProperty("subscription", b(c, "subscription"));
        o.addProperty("payPerView", b(c, "payPerView"));
        JsonObject ppv = b(c, "payPerView") ? ppvPackageFor(c) : null;
        if (ppv != null) o.addProperty("first_occurrence_package_id", s(ppv, "id"));
        JsonObject teaser = "TEASER".equals(s(c, "contentType")) ? c : content(s(c, "teaser"));
        if (teaser != null) o.add("teaser", vod(teaser, base));
        o.addProperty("graceState", graceState);
        return o;
    }

    private JsonObject vod(JsonObject c, String base) {
        JsonObject v = new JsonObject();
        v.add("activeEncode", encode(c, base));
        v.add("category", categoryJson(c));
        if (c.has("episodeName")) v.addProperty("episodeName", s(c, "episodeName"));
        if (c.has("episodeNo")) v.addProperty("episodeNo", i(c, "episodeNo"));
        v.addProperty("language", c.has("language") ? s(c, "language") : "bn");
        if (c.has("nextEpisodeStart")) v.addProperty("nextEpisodeStart", i(c, "nextEpisodeStart"));
        v.add("owner", owner());
        if (c.has("programId")) v.addProperty("programId", s(c, "programId"));
        v.addProperty("releaseDate", s(c, "releaseDate"));
        if (c.has("season")) v.addProperty("season", i(c, "season"));
        if (c.has("skipIntroStart")) v.addProperty("skipIntroStart", i(c, "skipIntroStart"));
        if (c.has("skipIntroEnd")) v.addProperty("skipIntroEnd", i(c, "skipIntroEnd"));
        v.addProperty("synopsis", s(c, "synopsis"));
        if (c.has("duration")) v.addProperty("videoDuration", c.get("duration").getAsDouble());
        return v;
    }

    private JsonObject feed(JsonObject c, String base) {
        JsonObject f = new JsonObject();
        f.addProperty("broadcastCountry", s(settings, "country"));
        f.addProperty("catchupActive", false);
        f.add("category", categoryJson(c));
        f.addProperty("description", s(c, "synopsis"));
        JsonObject epg = new JsonObject();
        epg.addProperty("name", s(c, "title"));
        epg.addProperty("serviceId", s(c, "systemId"));
        epg.addProperty("serviceProvider", "stub");
        f.add("epg", epg);
        f.addProperty("language", s(c, "language"));
        f.add("contentOwner", owner());
        f.addProperty("sessionTime", 0);
        JsonObject src = new JsonObject();
        src.addProperty("encodeChannelId", s(c, "systemId"));
        src.add("protectionScheme", protection(c));
        src.addProperty("url", mediaUrl(c, base));
        src.addProperty("feedLink", mediaUrl(c, base));
        f.add("source", src);
        return f;
    }

    private JsonObject encode(JsonObject c, String base) {
        JsonObject enc = new JsonObject();
        enc.add("protectionScheme", protection(c));
        JsonObject urls = new JsonObject();
        JsonObject hls = new JsonObject();
        hls.addProperty("url", mediaUrl(c, base));
        urls.add("hls", hls);
        JsonObject mpd = new JsonObject();
        mpd.addProperty("url", mediaUrl(c, base));
        urls.add("mpd", mpd);
        urls.addProperty("mp4", mediaUrl(c, base));
        enc.add("urls", urls);
        return enc;
    }

    private JsonObject protection(JsonObject c) {
        JsonObject p = new JsonObject();
        p.addProperty("type", b(c, "drm") ? "DRM" : "CLEAR");
        if (b(c, "drm")) p.addProperty("drm_id", "drm-" + s(c, "systemId"));
        return p;
    }

    /** Progressive MP4 (HLS is not served here): every title plays the one sample file under its own name. */
    static String mediaUrl(JsonObject c, String base) {
        return base + "media/" + s(c, "systemId") + ".mp4";
    }

    JsonArray images(JsonObject c, String base) {
        JsonArray a = new JsonArray();
        for (String code : new String[]{"THUMB_LANDSCAPE", "THUMB_PORTRAIT", "HERO_TV"}) {
            JsonObject im = new JsonObject();
            im.addProperty("code", code);
            im.addProperty("location", base + "media/" + s(c, "systemId") + "-" + code.toLowerCase(Locale.ROOT) + ".png");
            a.add(im);
        }
        return a;
    }

    private JsonObject analytics(JsonObject c) {
        JsonObject a = new JsonObject();
        a.addProperty("id", s(c, "id"));
        a.addProperty("masterId", s(c, "id"));
        a.addProperty("ownerId", "owner-stub");
        a.addProperty("ownerMasterId", "owner-stub");
        a.addProperty("ownerName", "Stub Studios");
        a.addProperty("platformId", s(settings, "platformId"));
        a.addProperty("systemId", s(c, "systemId"));
        a.addProperty("title", s(c, "title"));
        JsonObject program = content(s(c, "programId"));
        if (program != null) {
            a.addProperty("programName", s(program, "title"));
            a.addProperty("programId", s(program, "id"));
        }
        a.add("genre", c.has("genre") ? c.get("genre") : new JsonArray());
        JsonObject cat = category(s(c, "category"));
        if (cat != null) a.addProperty("categoryName", s(cat, "name"));
        a.add("tags", new JsonArray());
        a.addProperty("originalBroadcast", s(c, "releaseDate"));
        return a;
    }

    private JsonObject categoryJson(JsonObject c) {
        JsonObject cat = category(s(c, "category"));
        if (cat == null) return null;
        JsonObject o = cat.deepCopy();
        o.addProperty("priority", 1);
        return o;
    }

    private JsonObject owner() {
        JsonObject o = new JsonObject();
        o.addProperty("abbreviation", "STB");
        o.addProperty("country", s(settings, "country"));
        o.addProperty("id", "owner-stub");
        o.addProperty("name", "Stub Studios");
        o.addProperty("ownerType", 1);
        o.addProperty("slug", "stub-studios");
        return o;
    }

    /** Program (ui.home.model) for the season metadata. */
    JsonObject program(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id"));
        o.addProperty("max_season", maxSeason(s(p, "id")));
        int year = Integer.parseInt(s(p, "releaseDate").substring(0, 4));
        o.addProperty("release_year", year);
        o.addProperty("recent_release_year", year + Math.max(0, maxSeason(s(p, "id")) - 1));
        JsonObject syn = new JsonObject();
        syn.addProperty("en", s(p, "synopsis"));
        o.add("synopsis", syn);
        JsonObject title = new JsonObject();
        title.addProperty("en", s(p, "title"));
        o.add("title", title);
        return o;
    }

    /** PackageItem (ui.subscription.model). */
    JsonObject packageItem(JsonObject p, String country) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id"));
        o.addProperty("readableId", s(p, "readableId"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("status", "ACTIVE");
        o.addProperty("standardPrice", p.get("standardPrice").getAsDouble());
        o.addProperty("currency", s(p, "currency"));
        o.add("localPrice", pricing(p, country));
        o.addProperty("billingPeriod", s(p, "billingPeriod"));
        o.addProperty("numberOfDays", i(p, "numberOfDays"));
        o.addProperty("packageType", s(p, "packageType"));
        JsonObject meta = new JsonObject();
        meta.addProperty("first_occurrence_tvod", b(p, "firstOccurrenceTvod"));
        if (p.has("firstOccurrenceExpirationDays")) meta.addProperty("first_occurrence_expiration_days", i(p, "firstOccurrenceExpirationDays"));
        o.add("meta", meta);
        o.addProperty("first_occurrence_tvod", b(p, "firstOccurrenceTvod"));
        if (p.has("firstOccurrenceExpirationDays")) o.addProperty("first_occurrence_expiration_days", i(p, "firstOccurrenceExpirationDays"));
        o.addProperty("description", s(p, "description"));
        o.addProperty("badgeText", s(p, "badgeText"));
        o.add("benefits", p.has("benefits") ? p.get("benefits") : new JsonArray());
        JsonObject an = new JsonObject();
        an.addProperty("name", s(p, "name"));
        o.add("analytics", an);
        return o;
    }

    private JsonObject pricing(JsonObject p, String country) {
        JsonObject o = new JsonObject();
        if (country != null) o.addProperty("countryCode", country);
        o.addProperty("price", p.get("standardPrice").getAsDouble());
        o.addProperty("currency", s(p, "currency"));
        return o;
    }

    // ---- small helpers ----

    static String slug(JsonObject c) {
        return slugOf(s(c, "title"));
    }

    static String slugOf(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static int i(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }
}
