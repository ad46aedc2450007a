// Stands in for the app's backend user-data services: watch time (with the concurrent-session limit), watch
// history, watch list and likes, kept in memory per user (the bearer token's sub). Runs only in tests and the
// start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;
import stubs.server.StubServer.UserData;

import static stubs.server.Catalogue.s;

final class UserRoutes implements StubServer.Routes {
    /** A device counts as watching while its last watch-time report is this recent. */
    static final long SESSION_WINDOW_MS = 180_000;
    private final StubServer sv;
    private final Catalogue cat;

    UserRoutes(StubServer sv) {
        this.sv = sv;
        this.cat = sv.catalogue;
    }

    @Override
    public Res route(Req r) {
        boolean watchTime = r.match("watchtime/api/v2/contents") || r.match("watchtime/api/v2/contents/*");
        boolean prefs = r.path.startsWith("user-pref/") || r.path.startsWith("spiderman/api/v1/contents/preference/")
                || r.match("*/content/*/like") || r.match("user/like/content-status");
        if (!watchTime && !prefs) return null;
        String sub = r.userSub();
        if (r.is("GET", "spiderman/api/v1/contents/preference/watch-history")) return history(r, sub, null);
        if (sub == null) return Res.error(401, "UNAUTHORIZED", "Sign in required");
        UserData d = sv.data(sub);
        if (r.is("POST", "watchtime/api/v2/contents")) return saveWatchTime(r, sub, d);
        if (r.is("GET", "watchtime/api/v2/contents")) {
            JsonArray items = new JsonArray();
            for (String id : StubServer.csv(r.q("contentIds"))) {
                JsonObject wt = d.watchTime.get(canonical(id));
                if (wt != null) items.add(watchTimeItem(id, wt));
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            return Res.ok(o);
        }
        if (r.is("GET", "watchtime/api/v2/contents/*")) {
            JsonObject wt = d.watchTime.get(canonical(r.seg[4]));
            return wt == null ? Res.error(404, "NOT_FOUND", "No watch time for " + r.seg[4]) : Res.ok(watchTimeItem(r.seg[4], wt));
        }
        if (r.is("DELETE", "watchtime/api/v2/contents/*")) {
            boolean removed = d.watchTime.remove(canonical(r.seg[4])) != null;
            JsonObject o = new JsonObject();
            o.addProperty("contentId", r.seg[4]);
            o.addProperty("removed", removed);
            return removed ? Res.ok(o) : Res.error(404, "NOT_FOUND", "No watch time for " + r.seg[4]);
        }
        if (r.is("GET", "user-pref/api/v1/watch-history/episode")) return history(r, sub, r.q("programId"));
        if (r.is("POST", "user-pref/api/v1/watch-history")) {
            JsonObject b = r.json();
            String id = canonical(s(b, "contentId"));
            if (id == null) return Res.error(400, "BAD_REQUEST", "contentId required");
            synchronized (d.history) {
                d.history.remove(id);
                d.history.add(0, id);
            }
            return Res.ok(contentIdItem(sub, s(b, "contentId"), s(b, "contentType")));
        }
        if (r.is("GET", "user-pref/api/v1/watchList")) {
            JsonArray items = new JsonArray();
            String only = r.q("contentId") == null ? null : canonical(r.q("contentId"));
            synchronized (d.watchList) {
                for (Map.Entry<String, JsonObject> e : d.watchList.entrySet()) if (only == null || only.equals(e.getKey())) items.add(e.getValue());
            }
            // asked for one title: 404 when it is not in the list (the app reads any 200 as "in the list")
            if (only != null && items.size() == 0) return Res.error(404, "NOT_FOUND", r.q("contentId") + " is not in the watch list");
            JsonObject o = new JsonObject();
            o.addProperty("count", items.size());
            o.add("items", items);
            return Res.ok(o);
        }
        if (r.is("POST", "user-pref/api/v1/watchList")) {
            JsonObject b = r.json();
            if (s(b, "contentId") == null) return Res.error(400, "BAD_REQUEST", "contentId required");
            JsonObject item = contentIdItem(sub, s(b, "contentId"), s(b, "contentType"));
            d.watchList.put(canonical(s(b, "contentId")), item);
            return Res.ok(item);
        }
        if (r.is("DELETE", "user-pref/api/v1/watchList/*")) {
            if (d.watchList.remove(canonical(r.seg[4])) == null) return Res.error(404, "NOT_FOUND", r.seg[4] + " is not in the watch list");
            JsonObject o = new JsonObject();
            o.addProperty("message", "Removed from watch list");
            return Res.ok(o);
        }
        if (r.is("POST", "*/content/*/like")) {
            boolean like = r.json().has("like") && r.json().get("like").getAsBoolean();
            if (like) d.likes.add(canonical(r.seg[2]));
            else d.likes.remove(canonical(r.seg[2]));
            return Res.ok(likeStatus(r.seg[2], like));
        }
        if (r.is("POST", "user/like/content-status")) {
            JsonObject b = r.json();
            String id = s(b, "contentId") != null ? s(b, "contentId") : s(b, "bongoId");
            return Res.ok(likeStatus(id, id != null && d.likes.contains(canonical(id))));
        }
        return null;
    }

    /** WatchTimeRQ with headers device_id and content_paid_status; 403 past the concurrent-session limit. */
    private Res saveWatchTime(Req r, String sub, UserData d) {
        JsonObject b = r.json();
        String id = canonical(s(b, "contentId"));
        if (id == null) return Res.error(400, "BAD_REQUEST", "contentId required");
        String device = r.header("device_id") != null ? r.header("device_id") : "unknown-device";
        long now = StubServer.now();
        synchronized (d.devices) {
            d.devices.values().removeIf(t -> now - t > SESSION_WINDOW_MS);
            if (!d.devices.containsKey(device) && d.devices.size() >= sv.sessionLimit) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "CONCURRENT_SESSION_LIMIT");
                o.addProperty("message", "You are watching on " + d.devices.size() + " screens; the limit is " + sv.sessionLimit);
                o.addProperty("max_concurrent_session", String.valueOf(sv.sessionLimit));
                return Res.json(403, o);
            }
            d.devices.put(device, now);
        }
        JsonObject wt = new JsonObject();
        wt.add("duration", b.get("duration"));
        wt.add("totalDuration", b.get("totalDuration"));
        wt.add("seriesId", b.get("seriesId"));
        wt.addProperty("updatedAt", now);
        synchronized (d.watchTime) {
            d.watchTime.remove(id);
            d.watchTime.put(id, wt);
        }
        return Res.ok(watchTimeItem(s(b, "contentId"), wt));
    }

    /** Watch history as ContentItems, most recent first, optionally only one program's episodes. */
    private Res history(Req r, String sub, String programId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject program = programId == null ? null : cat.content(programId);
        if (sub != null) {
            for (String id : new ArrayList<>(sv.data(sub).history)) {
                JsonObject c = cat.content(id);
                if (c == null || (programId != null && (program == null || !s(program, "id").equals(s(c, "programId"))))) continue;
                out.add(c);
            }
        }
        int limit = Math.max(1, r.qi("limit", 20));
        int offset = Math.max(0, r.qi("offset", 0));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(out.size(), offset + limit); i++) {
            JsonObject item = cat.item(out.get(i), r.base());
            JsonObject wt = sub == null ? null : sv.data(sub).watchTime.get(s(out.get(i), "id"));
            if (wt != null) item.addProperty("watchTimePercentage", percent(wt));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        JsonObject meta = new JsonObject();
        meta.add("pagination", ContentRoutes.pagination(offset, limit, out.size()));
        o.add("metadata", meta);
        return Res.ok(o);
    }

    private JsonObject watchTimeItem(String requestedId, JsonObject wt) {
        JsonObject o = new JsonObject();
        o.add("duration", wt.get("duration"));
        o.addProperty("percentage", percent(wt));
        o.addProperty("contentId", requestedId);
        o.add("totalDuration", wt.get("totalDuration"));
        return o;
    }

    private static double percent(JsonObject wt) {
        double total = wt.has("totalDuration") && !wt.get("totalDuration").isJsonNull() ? wt.get("totalDuration").getAsDouble() : 0;
        double at = wt.has("duration") && !wt.get("duration").isJsonNull() ? wt.get("duration").getAsDouble() : 0;
        return total <= 0 ? 0 : Math.min(100.0, Math.round(at * 10000.0 / total) / 100.0);
    }

    private JsonObject contentIdItem(String sub, String contentId, String contentType) {
        JsonObject o = new JsonObject();
        o.addProperty("contentId", contentId);
        JsonObject c = cat.content(contentId);
        o.addProperty("contentType", contentType != null ? contentType : c != null ? s(c, "contentType") : "VOD");
        o.addProperty("platformId", s(cat.settings, "platformId"));
        o.addProperty("userId", sub);
        return o;
    }

    private static JsonObject likeStatus(String id, boolean like) {
        JsonObject o = new JsonObject();
        o.addProperty("contentId", id);
        o.addProperty("like", like);
        return o;
    }

    /** The catalogue id for an id, system id or slug; other ids stay as they are. */
    private String canonical(String id) {
        JsonObject c = cat.content(id);
        return c != null ? s(c, "id") : id;
    }
}
