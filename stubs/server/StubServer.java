// Stands in for the app's backend (content, user data, subscriptions, sign-in and DRM services): a small
// in-process HTTP server on 127.0.0.1 that answers the app's Retrofit calls from catalogue.json and the
// state it keeps in memory. Runs only in tests and the start command.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend stand-in. Base URLs (see api.properties / ApiConfig): {@code url()+"api/"},
 * {@code "legacy/"}, {@code "accounts/"}, {@code "drm/"}; the prefix is stripped and the rest of the path
 * routes the call, so Retrofit paths with a leading "/" (which drop the prefix) land on the same routes.
 */
public final class StubServer {
    private static final String[] PREFIXES = {"api/", "legacy/", "accounts/", "drm/"};

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Catalogue catalogue = new Catalogue();
    final Tokens tokens = new Tokens();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Routes> routes;

    // ---- settings (from catalogue.json, changed by the hooks) ----
    volatile String country;
    final Set<String> restrictedCountries = ConcurrentHashMap.newKeySet();
    volatile String latestVersion;
    volatile String minimumVersion;
    volatile int sessionLimit;
    volatile long accessTokenSeconds;
    volatile long refreshTokenSeconds;
    volatile int deviceCodeSeconds;
    volatile int deviceCodeInterval;
    /** Access tokens of an older generation are refused (see {@link #expireAccessTokens()}). */
    volatile int tokenGeneration;

    // ---- state kept per server ----
    /** Users by sub; each is a JsonObject with the catalogue's user fields plus "sub" and "userType". */
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final Set<String> endedSessions = ConcurrentHashMap.newKeySet();
    /** system ids whose media answers 404 */
    final Set<String> missingMedia = ConcurrentHashMap.newKeySet();
    final Map<String, DeviceCode> deviceCodes = new ConcurrentHashMap<>();
    final Map<String, String[]> otps = new ConcurrentHashMap<>();
    volatile String lastOtp;
    volatile String lastOtpMsisdn;
    volatile String lastDownload;
    final Map<String, UserData> userData = new ConcurrentHashMap<>();
    /** "METHOD /path status" of every request answered, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    static final class DeviceCode {
        final String deviceCode = UUID.randomUUID().toString();
        final String userCode;
        final String clientId;
        final long expiresAt;
        volatile String state = "pending";
        volatile String userSub;

        DeviceCode(String userCode, String clientId, long expiresAt) {
            this.userCode = userCode;
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }
    }

    /** What the services store per user (sub of the bearer token). */
    static final class UserData {
        /** canonical content id -> {duration, totalDuration, seriesId, updatedAt} */
        final Map<String, JsonObject> watchTime = Collections.synchronizedMap(new LinkedHashMap<>());
        /** canonical content ids, most recent first */
        final List<String> history = Collections.synchronizedList(new ArrayList<>());
        /** canonical content id -> ContentIdItem */
        final Map<String, JsonObject> watchList = Collections.synchronizedMap(new LinkedHashMap<>());
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        final List<JsonObject> subscriptions = Collections.synchronizedList(new ArrayList<>());
        final List<JsonObject> payments = Collections.synchronizedList(new ArrayList<>());
        /** device id -> last watch-time report (ms) */
        final Map<String, Long> devices = new ConcurrentHashMap<>();
        /** Payment overdue but still allowed (ContentDetails.graceState). */
        volatile boolean grace;
    }

    interface Routes {
        /** The answer, or null when the path is not this service's. */
        Res route(Req r) throws IOException;
    }

    private StubServer() throws IOException {
        JsonObject st = catalogue.settings;
        country = st.get("country").getAsString();
        st.getAsJsonArray("restrictedCountries").forEach(e -> restrictedCountries.add(e.getAsString().toUpperCase(Locale.ROOT)));
        latestVersion = st.get("latestVersion").getAsString();
        minimumVersion = st.get("minimumVersion").getAsString();
        sessionLimit = st.get("concurrentSessionLimit").getAsInt();
        accessTokenSeconds = st.get("accessTokenSeconds").getAsLong();
        refreshTokenSeconds = st.get("refreshTokenSeconds").getAsLong();
        deviceCodeSeconds = st.get("deviceCodeSeconds").getAsInt();
        deviceCodeInterval = st.get("deviceCodeInterval").getAsInt();
        for (JsonElement e : catalogue.root.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String sub = UUID.nameUUIDFromBytes(u.get("username").getAsString().getBytes(StandardCharsets.UTF_8)).toString();
            u.addProperty("sub", sub);
            u.addProperty("userType", "regular");
            users.put(sub, u);
        }
        routes = List.of(new AccountRoutes(this), new ContentRoutes(this), new UserRoutes(this), new CommerceRoutes(this));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---- public API for tests and the start command ----

    /** Starts a server on 127.0.0.1 with a free port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/" (the value for the system property smarttv.server). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Approves a pending device code (user code or device code) for the first catalogue user. */
    public boolean approveDeviceCode(String code) {
        return approveDeviceCode(code, catalogue.root.getAsJsonArray("users").get(0).getAsJsonObject().get("username").getAsString());
    }

    /** Approves a pending device code for the catalogue user with this username (or phone number). */
    public boolean approveDeviceCode(String code, String username) {
        DeviceCode dc = findDeviceCode(code);
        JsonObject u = userByName(username);
        if (dc == null || u == null) return false;
        dc.userSub = u.get("sub").getAsString();
        dc.state = "approved";
        return true;
    }

    public boolean rejectDeviceCode(String code) {
        DeviceCode dc = findDeviceCode(code);
        if (dc == null) return false;
        dc.state = "denied";
        return true;
    }

    /** The user code of the newest device-code request, or null. */
    public String lastUserCode() {
        DeviceCode last = null;
        for (DeviceCode dc : deviceCodes.values()) if (last == null || dc.expiresAt >= last.expiresAt) last = dc;
        return last == null ? null : last.userCode;
    }

    /** Country the user detection answers when the request carries no X-Country header. */
    public void setCountry(String countryCode) {
        country = countryCode;
    }

    public void setRestrictedCountry(String countryCode, boolean restricted) {
        if (restricted) restrictedCountries.add(countryCode.toUpperCase(Locale.ROOT));
        else restrictedCountries.remove(countryCode.toUpperCase(Locale.ROOT));
    }

    /** Installed versions below latest get a normal update. */
    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** Installed versions below this one get a forced update. */
    public void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /** The title's media file answers 404 from now on (a broken stream). */
    public void removeMedia(String systemId) {
        missingMedia.add(systemId);
    }

    public void setConcurrentSessionLimit(int limit) {
        sessionLimit = limit;
    }

    public void setAccessTokenSeconds(long seconds) {
        accessTokenSeconds = seconds;
    }

    public void setDeviceCodeTiming(int expiresInSeconds, int intervalSeconds) {
        deviceCodeSeconds = expiresInSeconds;
        deviceCodeInterval = intervalSeconds;
    }

    /** Every access token issued so far answers 401 from now on (refresh tokens stay valid). */
    public void expireAccessTokens() {
        tokenGeneration++;
    }

    /** The last OTP code sent by auth/api/v2/login/send-otp, or null. */
    public String lastOtp() {
        return lastOtp;
    }

    public String lastOtpMsisdn() {
        return lastOtpMsisdn;
    }

    /** The path of the last APK served from an apk_url (downloads/...), or null. */
    public String lastDownload() {
        return lastDownload;
    }

    /** A fresh token set (TokenRsp2 fields) for a catalogue user, as the password grant would give. */
    public JsonObject issueTokens(String username, String clientId) {
        JsonObject u = userByName(username);
        return u == null ? null : tokenSet(u, clientId);
    }

    /** True once a logout has ended the session this token belongs to. */
    public boolean isSessionEnded(String token) {
        JsonObject c = tokens.verify(token);
        return c != null && endedSessions.contains(Catalogue.s(c, "sid"));
    }

    /** A fresh anonymous token set, as the client_credentials grant would give. */
    public JsonObject issueAnonymousTokens() {
        return tokenSet(newAnonymous(), "anonymous");
    }

    /** Activates a subscription package for a catalogue user, as a paid purchase would. */
    public void activatePackage(String username, String packageId) {
        JsonObject u = userByName(username);
        JsonObject p = catalogue.packageById(packageId);
        if (u != null && p != null) CommerceRoutes.addSubscription(this, u.get("sub").getAsString(), p, "ACTIVE", "SERVER", null);
    }

    /** Sets the state of all of a catalogue user's subscriptions (e.g. UNPAID, HOLD), as the billing side would. */
    public void setSubscriptionState(String username, String state) {
        JsonObject u = userByName(username);
        if (u != null) for (JsonObject s : CommerceRoutes.current(this, u.get("sub").getAsString())) s.addProperty("state", state);
    }

    /** Puts a catalogue user's premium access into (or out of) the grace period. */
    public void setGracePeriod(String username, boolean grace) {
        JsonObject u = userByName(username);
        if (u != null) data(u.get("sub").getAsString()).grace = grace;
    }

    /** A catalogue user's stored watch time of a title (catalogue id): {duration, totalDuration, ...}, or null. */
    public JsonObject watchTime(String username, String contentId) {
        JsonObject u = userByName(username);
        return u == null ? null : data(u.get("sub").getAsString()).watchTime.get(contentId);
    }

    /** A catalogue user's watch history (catalogue ids, most recent first). */
    public List<String> watchHistory(String username) {
        JsonObject u = userByName(username);
        return u == null ? List.of() : new ArrayList<>(data(u.get("sub").getAsString()).history);
    }

    /** Adds this many free movies ("Extra Movie n") to the catalogue, so the movie rows grow. */
    public void addMovies(int count) {
        for (int n = 1; n <= count; n++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "vod-extra-" + n);
            c.addProperty("systemId", "SYS-EXT-" + n);
            c.addProperty("title", "Extra Movie " + n);
            c.addProperty("contentType", "VOD_SINGLE");
            c.addProperty("category", "cat-drama");
            c.addProperty("duration", 3);
            catalogue.contents.add(c);
        }
    }

    // ---- users and tokens (shared by the routes) ----

    JsonObject userByName(String name) {
        if (name == null) return null;
        String digits = name.replaceAll("\\D", "");
        for (JsonObject u : users.values()) {
            if (name.equalsIgnoreCase(Catalogue.s(u, "username")) || name.equalsIgnoreCase(Catalogue.s(u, "email"))) return u;
            String phone = Catalogue.s(u, "phone");
            if (phone != null && digits.length() >= 6 && (phone.endsWith(digits) || digits.endsWith(phone))) return u;
        }
        return null;
    }

    JsonObject newAnonymous() {
        JsonObject u = new JsonObject();
        String sub = UUID.randomUUID().toString();
        u.addProperty("sub", sub);
        u.addProperty("username", "anonymous-" + sub.substring(0, 8));
        u.addProperty("userType", "anonymous");
        users.put(sub, u);
        return u;
    }

    /**
     * TokenRsp2: access, refresh and ID token of one new session. No auth_time claim: the app reads it as a Long
     * through jjwt's Gson deserializer, which gives numbers as Double.
     */
    JsonObject tokenSet(JsonObject user, String clientId) {
        return tokenSet(user, clientId, UUID.randomUUID().toString());
    }

    /** A token set in an existing session (refresh keeps the session). */
    JsonObject tokenSet(JsonObject user, String clientId, String sid) {
        long now = now() / 1000;
        String iss = url() + "realms/stub";
        JsonObject access = profileClaims(user);
        access.addProperty("iat", now);
        access.addProperty("exp", now + accessTokenSeconds);
        access.addProperty("jti", UUID.randomUUID().toString());
        access.addProperty("iss", iss);
        access.addProperty("typ", "Bearer");
        access.addProperty("azp", clientId);
        access.addProperty("sid", sid);
        access.addProperty("identity_provider", "stub");
        access.addProperty("gen", tokenGeneration);
        JsonObject refresh = new JsonObject();
        refresh.addProperty("iat", now);
        refresh.addProperty("exp", now + refreshTokenSeconds);
        refresh.addProperty("jti", UUID.randomUUID().toString());
        refresh.addProperty("iss", iss);
        refresh.addProperty("sub", user.get("sub").getAsString());
        refresh.addProperty("typ", "Refresh");
        refresh.addProperty("azp", clientId);
        refresh.addProperty("sid", sid);
        JsonObject id = profileClaims(user);
        id.addProperty("iat", now);
        id.addProperty("exp", now + accessTokenSeconds);
        id.addProperty("iss", iss);
        id.addProperty("typ", "ID");
        id.addProperty("azp", clientId);
        id.addProperty("aud", clientId);
        id.addProperty("sid", sid);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("access_token", tokens.sign(access));
        rsp.addProperty("refresh_token", tokens.sign(refresh));
        rsp.addProperty("id_token", tokens.sign(id));
        rsp.addProperty("token_type", "Bearer");
        rsp.addProperty("user_type", user.get("userType").getAsString());
        rsp.addProperty("expires_in", accessTokenSeconds);
        rsp.addProperty("refresh_expires_in", refreshTokenSeconds);
        rsp.addProperty("session_state", sid);
        rsp.addProperty("scope", "openid profile email");
        return rsp;
    }

    /** The profile claims TokenParserM2 reads (id token and access token). */
    JsonObject profileClaims(JsonObject u) {
        JsonObject c = new JsonObject();
        String sub = u.get("sub").getAsString();
        c.addProperty("sub", sub);
        c.addProperty("id", sub);
        c.addProperty("bongo_id", sub);
        c.addProperty("user_type", u.get("userType").getAsString());
        c.addProperty("username", Catalogue.s(u, "username"));
        c.addProperty("preferred_username", Catalogue.s(u, "username"));
        if (u.has("phone")) c.addProperty("phone_number", Catalogue.s(u, "phone"));
        if (u.has("email")) c.addProperty("email", Catalogue.s(u, "email"));
        if (u.has("firstName")) c.addProperty("first_name", Catalogue.s(u, "firstName"));
        if (u.has("lastName")) c.addProperty("last_name", Catalogue.s(u, "lastName"));
        if (u.has("firstName")) c.addProperty("full_name", (Catalogue.s(u, "firstName") + " " + Catalogue.s(u, "lastName")).trim());
        if (u.has("birthDate")) c.addProperty("birth_date", Catalogue.s(u, "birthDate"));
        if (u.has("gender")) c.addProperty("gender", Catalogue.s(u, "gender"));
        if (u.has("avatar")) c.addProperty("avatar", Catalogue.s(u, "avatar"));
        return c;
    }

    UserData data(String sub) {
        return userData.computeIfAbsent(sub, k -> new UserData());
    }

    private DeviceCode findDeviceCode(String code) {
        if (code == null) return null;
        for (DeviceCode dc : deviceCodes.values()) {
            if (dc.deviceCode.equals(code) || dc.userCode.equalsIgnoreCase(code.replace(" ", ""))) return dc;
        }
        return null;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(this, ex);
            res = null;
            for (Routes rt : routes) {
                // A bearer token that is ours but expired, ended or refused answers 401 outside the sign-in service.
                if (!(rt instanceof AccountRoutes) && !r.path.startsWith("media/") && r.badToken()) {
                    res = Res.error(401, "UNAUTHORIZED", "Access token expired or invalid");
                    break;
                }
                res = rt.route(r);
                if (res != null) break;
            }
            if (res == null) res = Res.error(404, "NOT_FOUND", "No route for " + ex.getRequestMethod() + " /" + r.path);
        } catch (RuntimeException e) {
            res = Res.error(400, "BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + res.status);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (res.body == null || res.status == 204 || "HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(res.status, -1);
        } else {
            ex.sendResponseHeaders(res.status, res.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    /** One request: method, path without the base prefix, query, form or JSON body, bearer claims. */
    static final class Req {
        final StubServer server;
        final HttpExchange ex;
        final String method;
        final String path;
        final String[] seg;
        final Map<String, String> query;
        final String body;
        private boolean claimsRead;
        private JsonObject claims;
        private boolean bad;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            for (String prefix : PREFIXES) {
                if (p.startsWith(prefix)) {
                    p = p.substring(prefix.length());
                    break;
                }
            }
            path = URLDecoder.decode(p.replaceAll("/+$", "").replace("+", "%2B"), StandardCharsets.UTF_8);
            seg = path.split("/");
            query = parse(ex.getRequestURI().getRawQuery());
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        boolean is(String m, String pattern) {
            return method.equals(m) && match(pattern);
        }

        /** Pattern segments "*" match any one segment. */
        boolean match(String pattern) {
            String[] ps = pattern.split("/");
            if (ps.length != seg.length) return false;
            for (int i = 0; i < ps.length; i++) if (!ps[i].equals("*") && !ps[i].equals(seg[i])) return false;
            return true;
        }

        String q(String k) {
            return query.get(k);
        }

        int qi(String k, int def) {
            try {
                return query.containsKey(k) ? (int) Double.parseDouble(query.get(k)) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Map<String, String> form() {
            return parse(body);
        }

        JsonObject json() {
            if (body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** Claims of a valid access token of this server, or null (no token, or a bad one). */
        JsonObject claims() {
            if (!claimsRead) {
                claimsRead = true;
                String h = header("Authorization");
                String t = h == null ? "" : h.replaceFirst("^(?i)bearer\\s+", "").trim();
                if (t.isEmpty() || t.equals("null") || t.equals("not_set") || t.split("\\.").length != 3) return null;
                JsonObject c = server.tokens.verify(t);
                bad = c == null || Tokens.expired(c) || !"Bearer".equals(Catalogue.s(c, "typ"))
                        || server.endedSessions.contains(Catalogue.s(c, "sid"))
                        || Catalogue.i(c, "gen") < server.tokenGeneration
                        || !server.users.containsKey(Catalogue.s(c, "sub"));
                claims = bad ? null : c;
            }
            return claims;
        }

        boolean badToken() {
            claims();
            return bad;
        }

        /** Sub of a signed-in (not anonymous) user, or null. */
        String userSub() {
            JsonObject c = claims();
            return c == null || "anonymous".equals(Catalogue.s(c, "azp")) ? null : Catalogue.s(c, "sub");
        }

        /** Sub of any valid token, anonymous included, or null. */
        String anySub() {
            JsonObject c = claims();
            return c == null ? null : Catalogue.s(c, "sub");
        }

        /** The server's base URL as the client reached it. */
        String base() {
            return server.url();
        }

        static Map<String, String> parse(String raw) {
            Map<String, String> m = new HashMap<>();
            if (raw == null || raw.isEmpty()) return m;
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = decode(eq < 0 ? kv : kv.substring(0, eq));
                if (!k.isEmpty()) m.putIfAbsent(k, eq < 0 ? "" : decode(kv.substring(eq + 1)));
            }
            return m;
        }

        static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** One answer. */
    static final class Res {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Res(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            if (contentType != null) headers.put("Content-Type", contentType);
        }

        static Res json(int status, Object body) {
            String s = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
            return new Res(status, s.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Res ok(Object body) {
            return json(200, body);
        }

        static Res error(int status, String code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.addProperty("status", status);
            return json(status, o);
        }

        /** OpenID Connect error body (ApiErrorAccount, BaseErrorRes.error). */
        static Res oauthError(int status, String error, String description) {
            JsonObject o = new JsonObject();
            o.addProperty("error", error);
            o.addProperty("error_description", description);
            o.addProperty("message", description);
            return json(status, o);
        }

        static Res empty() {
            return new Res(204, null, null);
        }

        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    }

    /** Wall-clock ms read through the JDK, so a test host's clock shadow (Robolectric) does not change token times. */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static Set<String> csv(String s) {
        Set<String> out = new HashSet<>();
        if (s != null) for (String p : s.split(",")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }
}
