// Stands in for the app's backend content services: pages and widgets, personalized sections, details (with
// the subscription gate), seasons, similar items, autoplay, search, content lists, client configuration,
// version check, privacy policy and the media files. Runs only in tests and the start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import static stubs.server.Catalogue.b;
import static stubs.server.Catalogue.s;

final class ContentRoutes implements StubServer.Routes {
    private final StubServer sv;
    private final Catalogue cat;
    private byte[] mp4;
    private byte[] longMp4;
    private byte[] png;

    ContentRoutes(StubServer sv) {
        this.sv = sv;
        this.cat = sv.catalogue;
    }

    @Override
    public Res route(Req r) {
        if (r.is("GET", "ironman/api/v2/page/*") || r.is("GET", "ironman/api/v1/page/*")) return page(r, r.seg[4]);
        if (r.is("GET", "ironman/api/v1/widget/*/contents")) return widgetContents(r, r.seg[4]);
        if (r.is("GET", "ironman/api/v1/content-selector/*") || r.is("GET", "ironman/api/v2/content-selector/*")) return contentSelector(r, r.seg[4]);
        if (r.is("GET", "spiderman/api/v1/contents/personalized/page/*")) return personalizedMap(r, r.seg[6]);
        if (r.is("GET", "spiderman/api/v1/contents/personalized/widget/*")) return personalizedList(r, r.seg[6]);
        if (r.is("GET", "ironman/api/v1/content/detail/*")) return details(r, r.seg[5]);
        if (r.is("GET", "ironman/api/v1/content/autoplay/*")) return autoplay(r, r.seg[5]);
        if (r.is("GET", "ironman/api/v1/content/season")) return season(r);
        if (r.is("GET", "spiderman/api/v1/contents/recommendation/similar")) return similar(r);
        if (r.is("GET", "spiderman/api/v1/contents/search")) return search(r);
        if (r.is("POST", "ironman/api/v1/content/list")) return contentList(r);
        if (r.is("GET", "configservice/api/v1/clients/configarations")) return configuration(r);
        if (r.is("POST", "ironman/api/v1/apps/version-check")) return versionCheck(r);
        if (r.is("GET", "downloads/*")) return download(r);
        if (r.is("GET", "*/page/static/privacy-policy")) {
            return new Res(200, Catalogue.read(s(cat.root, "privacyPolicy")), "text/html; charset=utf-8");
        }
        if (r.path.startsWith("media/") && (r.method.equals("GET") || r.method.equals("HEAD"))) return media(r);
        // the content-list-by-ids body is the contract; accept it on any other POST path too
        if (r.method.equals("POST") && r.body.trim().startsWith("{") && r.json().has("content_ids")) return contentList(r);
        return null;
    }

    // ---- pages and widgets ----

    private Res page(Req r, String slug) {
        JsonObject p = cat.page(slug);
        if (p == null) return Res.error(404, "PAGE_NOT_FOUND", "No page " + slug);
        String base = r.base();
        JsonArray widgets = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("widgets")) widgets.add(widget(e.getAsJsonObject(), base));
        JsonObject meta = new JsonObject();
        JsonObject pageMeta = new JsonObject();
        JsonObject an = new JsonObject();
        an.addProperty("id", "page-" + slug);
        an.addProperty("name", s(p, "name"));
        an.addProperty("platformId", s(cat.settings, "platformId"));
        pageMeta.add("analytics", an);
        if (b(p, "personalized")) pageMeta.addProperty("placeholderApi", base + "api/spiderman/api/v1/contents/personalized/page/" + s(p, "slug"));
        pageMeta.addProperty("name", s(p, "name"));
        pageMeta.addProperty("description", s(p, "name") + " page");
        pageMeta.addProperty("slug", s(p, "slug"));
        meta.add("page", pageMeta);
        meta.add("pagination", pagination(0, widgets.size(), widgets.size()));
        JsonObject o = new JsonObject();
        o.add("items", widgets);
        o.add("metadata", meta);
        return Res.ok(o);
    }

    /** Widget: inline contents, contents behind source.api, or personalized placeholders (source.placeholderApi). */
    private JsonObject widget(JsonObject w, String base) {
        String fill = w.has("fill") ? s(w, "fill") : "inline";
        JsonObject o = new JsonObject();
        o.addProperty("id", "widget-" + s(w, "slug"));
        o.addProperty("name", s(w, "name"));
        o.addProperty("slug", s(w, "slug"));
        o.addProperty("widgetType", s(w, "widgetType"));
        o.addProperty("sizeType", s(w, "sizeType"));
        JsonObject src = new JsonObject();
        switch (fill) {
            case "api":
                src.addProperty("api", base + "api/ironman/api/v1/widget/" + s(w, "slug") + "/contents");
                src.addProperty("apiType", "CONTENT_LIST");
                o.addProperty("sourceType", "API");
                break;
            case "personalized": {
                JsonArray data = new JsonArray();
                for (int n = 1; n <= Catalogue.i(w, "placeholders"); n++) {
                    JsonObject ph = new JsonObject();
                    ph.addProperty("id", s(w, "slug") + "-ph-" + n);
                    ph.addProperty("contentType", "PERSONALIZED_PLACEHOLDER");
                    ph.addProperty("subscription", false);
                    ph.addProperty("payPerView", false);
                    data.add(ph);
                }
                src.add("data", data);
                src.addProperty("placeholderApi", base + "api/spiderman/api/v1/contents/personalized/widget/" + s(w, "slug"));
                o.addProperty("sourceType", "PERSONALIZED");
                break;
            }
            default:
                src.add("data", items(cat.select(w.getAsJsonObject("select")), base));
                o.addProperty("sourceType", "STATIC");
        }
        o.add("source", src);
        o.addProperty("platformId", s(cat.settings, "platformId"));
        JsonObject an = new JsonObject();
        an.addProperty("id", "widget-" + s(w, "slug"));
        an.addProperty("name", s(w, "name"));
        an.addProperty("platformId", s(cat.settings, "platformId"));
        o.add("analytics", an);
        return o;
    }

    private Res widgetContents(Req r, String slug) {
        JsonObject w = cat.widget(slug);
        if (w == null) return Res.error(404, "WIDGET_NOT_FOUND", "No widget " + slug);
        return Res.ok(paged(r, cat.select(w.getAsJsonObject("select")), null));
    }

    /** ContentSelectorResponse: a widget's contents page by page; placeholders stay for the personalized ones. */
    private Res contentSelector(Req r, String slug) {
        JsonObject w = cat.widget(slug);
        if (w == null) return Res.error(404, "WIDGET_NOT_FOUND", "No widget " + slug);
        JsonObject widget = widget(w, r.base());
        if ("personalized".equals(s(w, "fill"))) {
            JsonObject o = new JsonObject();
            o.add("items", widget.getAsJsonObject("source").get("data"));
            JsonObject meta = new JsonObject();
            meta.add("widget", widget);
            o.add("metadata", meta);
            return Res.ok(o);
        }
        widget.getAsJsonObject("source").remove("data");
        return Res.ok(paged(r, cat.select(w.getAsJsonObject("select")), widget));
    }

    /** The user's recently watched titles first, then the widget's own picks. */
    private List<JsonObject> personalized(Req r, JsonObject w) {
        Set<JsonObject> out = new LinkedHashSet<>();
        String sub = r.userSub();
        if (sub != null) {
            for (String id : new ArrayList<>(sv.data(sub).history)) {
                JsonObject c = cat.content(id);
                if (c != null) out.add(c);
            }
        }
        out.addAll(cat.select(w.getAsJsonObject("select")));
        return new ArrayList<>(out);
    }

    /** HashMap<String, ContentItem>: placeholder id -> content, for every personalized widget of the page. */
    private Res personalizedMap(Req r, String slug) {
        JsonObject p = cat.page(slug);
        if (p == null) return Res.error(404, "PAGE_NOT_FOUND", "No page " + slug);
        JsonObject map = new JsonObject();
        for (JsonElement e : p.getAsJsonArray("widgets")) {
            JsonObject w = e.getAsJsonObject();
            if (!"personalized".equals(s(w, "fill"))) continue;
            List<JsonObject> picks = personalized(r, w);
            for (int n = 1; n <= Math.min(Catalogue.i(w, "placeholders"), picks.size()); n++) {
                map.add(s(w, "slug") + "-ph-" + n, cat.item(picks.get(n - 1), r.base()));
            }
        }
        return Res.ok(map);
    }

    private Res personalizedList(Req r, String slug) {
        JsonObject w = cat.widget(slug);
        if (w == null) return Res.error(404, "WIDGET_NOT_FOUND", "No widget " + slug);
        return Res.ok(paged(r, personalized(r, w), null));
    }

    // ---- details and related ----

    private Res details(Req r, String id) {
        JsonObject c = cat.content(id);
        if (c == null) return Res.error(404, "CONTENT_NOT_FOUND", "No content " + id);
        Res gate = CommerceRoutes.gate(sv, r, c);
        if (gate != null) return gate;
        String sub = r.userSub();
        return Res.ok(cat.details(c, r.base(), sub != null && sv.data(sub).grace));
    }

    private Res autoplay(Req r, String id) {
        JsonObject c = cat.content(id);
        if (c == null) return Res.error(404, "CONTENT_NOT_FOUND", "No content " + id);
        JsonObject next = cat.nextEpisode(c);
        if (next == null) return Res.error(404, "NO_NEXT_CONTENT", "Nothing plays after " + id);
        return Res.ok(cat.details(next, r.base(), false));
    }

    /** MoreContent: one season's episodes of a program, with the program in the metadata. */
    private Res season(Req r) {
        JsonObject program = cat.content(r.q("programId"));
        if (program == null) return Res.error(404, "PROGRAM_NOT_FOUND", "No program " + r.q("programId"));
        List<JsonObject> eps = cat.episodes(s(program, "id"), r.qi("season", 1));
        if (r.q("sort") != null && r.q("sort").startsWith("-")) Collections.reverse(eps);
        JsonObject o = paged(r, eps, null);
        o.getAsJsonObject("metadata").add("program", cat.program(program));
        return Res.ok(o);
    }

    private Res similar(Req r) {
        JsonObject c = cat.content(r.q("contentId"));
        String category = r.q("categoryId") != null && !r.q("categoryId").isEmpty() ? r.q("categoryId") : s(c, "category");
        // the player asks by the category's name
        for (JsonElement e : cat.root.getAsJsonArray("categories")) if (category != null && category.equalsIgnoreCase(s(e.getAsJsonObject(), "name"))) category = s(e.getAsJsonObject(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : cat.contents) {
            String type = s(o, "contentType");
            if (o == c || !(type.equals("VOD_SINGLE") || type.equals("PROGRAM"))) continue;
            if (category == null || category.equals(s(o, "category"))) out.add(o);
        }
        return Res.ok(paged(r, out, null));
    }

    private Res search(Req r) {
        String q = r.q("q") == null ? "" : r.q("q").trim().toLowerCase(Locale.ROOT);
        String type = r.q("contentType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cat.contents) {
            if (type != null && !type.isEmpty() && !type.equalsIgnoreCase("all") && !type.equalsIgnoreCase(s(c, "contentType"))) continue;
            if (s(c, "title").toLowerCase(Locale.ROOT).contains(q)) out.add(c);
        }
        return Res.ok(paged(r, out, null));
    }

    /** ContentListRsp for {"content_ids": [...]}, in the order asked. */
    private Res contentList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement ids = r.json().get("content_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = id.isJsonNull() ? null : cat.content(id.getAsString());
                if (c != null) out.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items(out, r.base()));
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination(0, out.size(), out.size()));
        o.add("metadata", meta);
        return Res.ok(o);
    }

    // ---- configuration, version, media ----

    /** DynamicThemeRes: the theme and the drawer menus (pages by slug). */
    private Res configuration(Req r) {
        JsonArray menus = new JsonArray();
        int pos = 1;
        for (JsonElement e : cat.root.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("position", pos++);
            o.addProperty("id", "menu-" + s(m, "pageSlug"));
            o.add("name", m.get("name"));
            o.addProperty("type", "PAGE");
            o.addProperty("iconType", "DRAWABLE");
            // an icon file is served as a URL (the app loads it with Glide), a bare name is a drawable of the app
            o.addProperty("icon", s(m, "icon").endsWith(".png") ? r.base() + "media/" + s(m, "icon") : s(m, "icon"));
            o.addProperty("pageId", "page-" + s(m, "pageSlug"));
            o.addProperty("pageSlug", s(m, "pageSlug"));
            o.addProperty("platformId", s(cat.settings, "platformId"));
            menus.add(o);
        }
        JsonObject m = new JsonObject();
        m.add("drawerMenuSmartTv", menus);
        JsonObject o = new JsonObject();
        o.add("configarations", cat.root.get("theme"));
        o.add("menus", m);
        return Res.ok(o);
    }

    /** VersionCheckResponseModel: force below the minimum version, normal below the latest. */
    private Res versionCheck(Req r) {
        JsonObject b = r.json();
        String installed = s(b, "installedVersion");
        if (installed == null) return Res.error(400, "BAD_REQUEST", "installedVersion required");
        boolean force = compare(installed, sv.minimumVersion) < 0;
        boolean normal = compare(installed, sv.latestVersion) < 0;
        JsonObject o = new JsonObject();
        o.addProperty("force_update", force);
        o.addProperty("normal_update", normal);
        o.addProperty("apk_url", normal ? r.base() + "downloads/" + (s(b, "appId") == null ? "app" : s(b, "appId")) + "-" + sv.latestVersion + ".apk" : null);
        o.addProperty("app_version", sv.latestVersion);
        o.addProperty("installed_version_on_device", installed);
        o.addProperty("latest_version", sv.latestVersion);
        JsonObject yb = new JsonObject();
        JsonObject theme = cat.root.getAsJsonObject("theme").getAsJsonObject("analytics").getAsJsonObject("youbora");
        yb.addProperty("account_id", s(theme, "accountCode"));
        yb.addProperty("env", "test");
        yb.addProperty("status", true);
        JsonObject conf = new JsonObject();
        conf.add("youbora", yb);
        o.add("app_configuration", conf);
        return Res.ok(o);
    }

    /**
     * The APK that apk_url names (the latest version only). No build of the app is at hand, so its
     * bytes are the poster's: the app's package and signature checks refuse the file.
     */
    private synchronized Res download(Req r) {
        if (!r.seg[1].endsWith("-" + sv.latestVersion + ".apk")) return Res.error(404, "NOT_FOUND", "No download " + r.path);
        sv.lastDownload = r.path;
        if (png == null) png = Catalogue.read("media/poster.png");
        return new Res(200, png, "application/vnd.android.package-archive");
    }

    static int compare(String a, String b) {
        String[] x = a.split("[.\\-]"), y = b.split("[.\\-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*$", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /**
     * Every *.mp4 is the one sample clip (3 s), or the long one (120 s, 240p) for a title of more than 30 s;
     * every *.png the one poster; byte ranges are honoured.
     */
    private synchronized Res media(Req r) {
        byte[] data;
        String type;
        String name = r.path.replaceAll("^media/|\\.mp4$", "");
        JsonObject c = cat.content(name);
        if (sv.missingMedia.contains(name)) return Res.error(404, "NOT_FOUND", "No media " + r.path);
        if (r.path.endsWith(".mp4") && c != null && Catalogue.i(c, "duration") > 30) {
            if (longMp4 == null) longMp4 = Catalogue.read("media/long.mp4");
            data = longMp4;
            type = "video/mp4";
        } else if (r.path.endsWith(".mp4")) {
            if (mp4 == null) mp4 = Catalogue.read("media/sample.mp4");
            data = mp4;
            type = "video/mp4";
        } else if (r.path.endsWith(".png")) {
            if (png == null) png = Catalogue.read("media/poster.png");
            data = png;
            type = "image/png";
        } else {
            return Res.error(404, "NOT_FOUND", "No media " + r.path);
        }
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            long start = se[0].isEmpty() ? data.length - Long.parseLong(se[1]) : Long.parseLong(se[0]);
            long end = se[0].isEmpty() || se[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(se[1]), data.length - 1);
            if (start >= data.length || start > end) {
                Res res = new Res(416, new byte[0], type);
                res.headers.put("Content-Range", "bytes */" + data.length);
                return res;
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(data, (int) start, part, 0, part.length);
            Res res = new Res(206, part, type);
            res.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            res.headers.put("Accept-Ranges", "bytes");
            return res;
        }
        Res res = new Res(200, data, type);
        res.headers.put("Accept-Ranges", "bytes");
        return res;
    }

    // ---- lists ----

    private JsonArray items(List<JsonObject> cs, String base) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cs) a.add(cat.item(c, base));
        return a;
    }

    /** {items, metadata{pagination[, widget]}} for the limit/offset of the request. */
    private JsonObject paged(Req r, List<JsonObject> all, JsonObject widget) {
        int limit = Math.max(1, r.qi("limit", 20));
        int offset = Math.max(0, r.qi("offset", 0));
        List<JsonObject> page = offset >= all.size() ? List.of() : all.subList(offset, Math.min(all.size(), offset + limit));
        JsonObject o = new JsonObject();
        o.add("items", items(page, r.base()));
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination(offset, limit, all.size()));
        if (widget != null) meta.add("widget", widget);
        o.add("metadata", meta);
        return o;
    }

    static JsonObject pagination(int offset, int limit, int total) {
        JsonObject p = new JsonObject();
        limit = Math.max(1, limit);
        p.addProperty("currentPage", offset / limit + 1);
        p.addProperty("limit", limit);
        if (offset + limit < total) p.addProperty("nextOffset", offset + limit);
        else p.add("nextOffset", null);
        p.addProperty("offset", offset);
        p.addProperty("pageCount", (total + limit - 1) / limit);
        if (offset > 0) p.addProperty("previousOffset", Math.max(0, offset - limit));
        else p.add("previousOffset", null);
        p.addProperty("totalCount", total);
        return p;
    }
}
