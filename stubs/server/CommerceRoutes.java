// Stands in for the app's backend commerce and licence services: subscription status, packages, invoices,
// coupons (a valid 100% coupon activates the package; nothing else is ever paid here), the user's TVOD list,
// the premium gate and the DRM entitlement. Runs only in tests and the start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;
import stubs.server.StubServer.UserData;

import static stubs.server.Catalogue.s;

final class CommerceRoutes implements StubServer.Routes {
    private final StubServer sv;
    private final Catalogue cat;
    private final Map<String, Integer> couponUse = new ConcurrentHashMap<>();

    CommerceRoutes(StubServer sv) {
        this.sv = sv;
        this.cat = sv.catalogue;
    }

    @Override
    public Res route(Req r) {
        if (r.is("GET", "ironman/api/v1/packages")) return packages(r);
        if (r.is("GET", "coupon/api/v1/codes/*")) return couponLookup(r.seg[4]);
        if (r.is("GET", "payment/api/v1/payment/gateways")) return Res.ok(cat.root.get("gateways"));
        if (r.is("GET", "api/axinom/entitlement") || r.is("GET", "axinom/entitlement")) return entitlement(r);
        if (r.is("POST", "AcquireLicense")) return licence(r);
        boolean mine = r.path.startsWith("subscription/api/v1/") || r.match("ironman/api/v2/content/user-accessible-content-list");
        if (!mine) return null;
        String sub = r.userSub();
        if (r.is("GET", "ironman/api/v2/content/user-accessible-content-list")) {
            JsonArray ids = new JsonArray();
            if (sub != null) {
                for (JsonObject s : current(sub)) {
                    JsonObject p = cat.packageById(s(s, "packageId"));
                    if (p != null && p.has("contents")) for (JsonElement id : p.getAsJsonArray("contents")) ids.add(id);
                }
            }
            JsonObject o = new JsonObject();
            o.add("contents", ids);
            return Res.ok(o);
        }
        if (sub == null) return Res.error(401, "UNAUTHORIZED", "Sign in required");
        UserData d = sv.data(sub);
        if (r.is("GET", "subscription/api/v1/subscriptions/status")) {
            JsonArray items = new JsonArray();
            current(sub).forEach(items::add);
            JsonObject meta = new JsonObject();
            meta.addProperty("newSubscriber", d.subscriptions.isEmpty());
            JsonObject o = new JsonObject();
            o.add("items", items);
            o.add("metadata", meta);
            return Res.ok(o);
        }
        if (r.is("GET", "subscription/api/v1/invoices")) return invoices(r, d);
        if (r.is("POST", "subscription/api/v1/subscriptions/free-coupons")) return redeem(r, sub, d);
        if (r.is("POST", "subscription/api/v1/subscriptions/consent-url")) {
            JsonObject b = r.json();
            JsonObject p = cat.packageById(s(b, "packageId"));
            if (p == null) return Res.error(404, "PACKAGE_NOT_FOUND", "No package " + s(b, "packageId"));
            JsonObject consent = new JsonObject();
            consent.addProperty("consentUrl", r.base() + "payment/consent/" + s(b, "transactionId"));
            consent.addProperty("failedCallbackUrl", s(b, "failedCallbackUrl"));
            consent.addProperty("referenceId", s(b, "transactionId"));
            consent.addProperty("successCallbackUrl", s(b, "successCallbackUrl"));
            JsonObject subscription = addSubscription(sv, sub, p, "UNPAID", s(b, "gatewayName"), s(b, "transactionId"));
            subscription.add("consentInfo", consent);
            return Res.ok(consent);
        }
        if (r.is("POST", "subscription/api/v1/subscriptions/in-app-purchase")) {
            return Res.error(402, "PAYMENT_NOT_VERIFIED", "The purchase could not be verified");
        }
        if (r.is("PATCH", "subscription/api/v1/subscriptions")) {
            JsonObject b = r.json();
            JsonObject s = byTransaction(d, s(b, "transactionId"));
            if (s == null) return Res.error(404, "SUBSCRIPTION_NOT_FOUND", "No subscription " + s(b, "transactionId"));
            s.addProperty("state", s(b, "state") == null ? "EXPIRED" : s(b, "state"));
            if ("EXPIRED".equals(s(s, "state"))) s.addProperty("expiresAtMs", StubServer.now());
            return Res.ok(s);
        }
        if (r.is("POST", "subscription/api/v1/subscriptions/*/unsubscribe")) {
            JsonObject s = byTransaction(d, r.seg[4]);
            if (s == null) return Res.error(404, "SUBSCRIPTION_NOT_FOUND", "No subscription " + r.seg[4]);
            s.addProperty("state", "CANCELED");
            s.addProperty("recurringEnabled", false);
            s.addProperty("unsubscriptionDate", date(StubServer.now()));
            s.addProperty("expiryChannel", String.valueOf(s(r.json(), "expiryChannel")));
            return Res.ok(s);
        }
        return null;
    }

    /** PackageListRsp: packages by status, type, ids (comma-separated) and content, paged (under "items" and "packages"). */
    private Res packages(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.root.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (r.q("packageType") != null && !r.q("packageType").equalsIgnoreCase(s(p, "packageType"))) continue;
            if (r.q("packageId") != null && !StubServer.csv(r.q("packageId")).contains(s(p, "id"))) continue;
            if (r.q("status") != null && !r.q("status").equalsIgnoreCase("ACTIVE")) continue;
            if (r.q("contentId") != null) {
                JsonObject c = cat.content(r.q("contentId"));
                if (c == null || !p.has("contents") || !Catalogue.contains(p.getAsJsonArray("contents"), s(c, "id"))) continue;
            }
            out.add(p);
        }
        int limit = Math.max(1, r.qi("limit", 20));
        int offset = Math.max(0, r.qi("offset", 0));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(out.size(), offset + limit); i++) items.add(cat.packageItem(out.get(i), sv.country));
        JsonObject meta = new JsonObject();
        meta.add("pagination", ContentRoutes.pagination(offset, limit, out.size()));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("packages", items);
        o.add("metadata", meta);
        return Res.ok(o);
    }

    /** CouponRsp with its packages as PackageItems. */
    private Res couponLookup(String code) {
        JsonObject c = cat.coupon(code);
        if (c == null) return Res.error(404, "INVALID_COUPON", "Invalid Coupon");
        JsonObject o = new JsonObject();
        o.addProperty("countryCode", sv.country);
        o.addProperty("couponCode", s(c, "couponCode"));
        o.addProperty("couponId", "coupon-" + s(c, "couponCode").toLowerCase(Locale.ROOT));
        o.addProperty("currency", "BDT");
        o.addProperty("discount", Catalogue.i(c, "discount"));
        o.addProperty("discountType", s(c, "discountType"));
        o.addProperty("from", date(StubServer.now() - 86_400_000L * 30));
        JsonArray packs = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("packages")) {
            JsonObject p = cat.packageById(id.getAsString());
            if (p != null) packs.add(cat.packageItem(p, sv.country));
        }
        o.add("packages", packs);
        o.addProperty("platformId", s(cat.settings, "platformId"));
        o.addProperty("status", "ACTIVE");
        o.addProperty("to", date(StubServer.now() + 86_400_000L * 365));
        o.addProperty("totalUsed", couponUse.getOrDefault(s(c, "couponCode"), 0));
        o.addProperty("usageLimit", Catalogue.i(c, "usageLimit"));
        o.addProperty("uuid", UUID.nameUUIDFromBytes(s(c, "couponCode").getBytes()).toString());
        return Res.ok(o);
    }

    /** CouponRedeemRqb -> Subscription; only a full (100%) discount activates without payment. */
    private Res redeem(Req r, String sub, UserData d) {
        JsonObject b = r.json();
        JsonObject c = cat.coupon(String.valueOf(s(b, "couponCode")));
        if (c == null) return Res.error(404, "INVALID_COUPON", "Invalid Coupon");
        JsonObject p = cat.packageById(String.valueOf(s(b, "packageId")));
        if (p == null || !Catalogue.contains(c.getAsJsonArray("packages"), s(p, "id"))) {
            return Res.error(400, "INVALID_COUPON", "This coupon is not valid for the package");
        }
        boolean full = "PERCENTAGE".equals(s(c, "discountType")) ? Catalogue.i(c, "discount") >= 100
                : Catalogue.i(c, "discount") >= p.get("standardPrice").getAsDouble();
        if (!full) return Res.error(400, "PARTIAL_DISCOUNT", "This coupon needs a payment for the rest of the price");
        if (couponUse.getOrDefault(s(c, "couponCode"), 0) >= Catalogue.i(c, "usageLimit")) {
            return Res.error(400, "COUPON_LIMIT_REACHED", "This coupon has been used up");
        }
        for (JsonObject s : current(sub)) {
            if (s(p, "id").equals(s(s, "packageId")) && isActive(s)) return Res.error(409, "ALREADY_SUBSCRIBED", "Subscription already active");
        }
        couponUse.merge(s(c, "couponCode"), 1, Integer::sum);
        String tx = s(b, "transactionId") != null ? s(b, "transactionId") : UUID.randomUUID().toString();
        JsonObject s = addSubscription(sv, sub, p, "ACTIVE", "COUPON", tx);
        if (s(b, "subscriptionFrom") != null) s.addProperty("subscriptionFrom", s(b, "subscriptionFrom"));
        if (s(b, "activationChannel") != null) s.addProperty("activationChannel", s(b, "activationChannel"));
        JsonObject pay = new JsonObject();
        pay.addProperty("basePrice", p.get("standardPrice").getAsDouble());
        pay.addProperty("couponCode", s(c, "couponCode"));
        pay.addProperty("discount", p.get("standardPrice").getAsDouble());
        pay.addProperty("failureReason", "");
        pay.addProperty("gateway", "COUPON");
        pay.addProperty("gatewayFees", 0.0);
        pay.addProperty("packageCurrency", s(p, "currency"));
        pay.addProperty("packageId", s(p, "id"));
        pay.addProperty("packageType", s(p, "packageType"));
        pay.addProperty("paymentDate", date(StubServer.now()));
        pay.addProperty("paymentId", UUID.randomUUID().toString());
        pay.addProperty("paymentMethod", "COUPON");
        pay.addProperty("platformId", s(cat.settings, "platformId"));
        pay.addProperty("state", "SUCCEEDED");
        pay.addProperty("subscriptionId", tx);
        pay.addProperty("tax", 0.0);
        pay.addProperty("userId", sub);
        pay.addProperty("uuid", UUID.randomUUID().toString());
        d.payments.add(0, pay);
        return Res.ok(s);
    }

    /** PaymentHistoryRsp: the user's invoices, by state, paged. */
    private Res invoices(Req r, UserData d) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (d.payments) {
            for (JsonObject p : d.payments) if (r.q("state") == null || r.q("state").equalsIgnoreCase(s(p, "state"))) out.add(p);
        }
        int limit = Math.max(1, r.qi("limit", 20));
        int offset = Math.max(0, r.qi("offset", 0));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(out.size(), offset + limit); i++) items.add(out.get(i));
        JsonObject meta = new JsonObject();
        meta.add("pagination", ContentRoutes.pagination(offset, limit, out.size()));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("metadata", meta);
        return Res.ok(o);
    }

    /** DrmTokenResponse for an entitled user (same gate as the details). */
    private Res entitlement(Req r) {
        // the player sends the title's key id (protectionScheme.drm_id, "drm-" + system id) and no bearer token
        String id = r.q("system_id") == null ? "" : r.q("system_id").replaceFirst("^drm-", "");
        JsonObject c = cat.content(id);
        if (c == null) return Res.error(404, "CONTENT_NOT_FOUND", "No content " + r.q("system_id"));
        String sub = r.anySub() != null ? r.anySub() : "device-" + r.q("device_od");
        Res gate = r.anySub() == null ? null : gate(sv, r, c);
        if (gate != null) return gate;
        long now = StubServer.now() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("version", 1);
        claims.addProperty("com_key_id", "stub-communication-key");
        claims.addProperty("sub", sub);
        claims.addProperty("system_id", s(c, "systemId"));
        claims.addProperty("key_id", "drm-" + s(c, "systemId"));
        claims.addProperty("device_type", r.q("device_type"));
        claims.addProperty("playback_type", r.q("playback_type"));
        claims.addProperty("device_id", r.q("device_od"));
        claims.addProperty("iat", now);
        long expiry = r.qi("expiry", 3600);
        // the app sends the expiry as a time (now + 4 h, in seconds); a small value is a duration
        claims.addProperty("exp", expiry > now ? expiry : now + (expiry > 0 ? expiry : 3600));
        JsonObject o = new JsonObject();
        o.addProperty("token", sv.tokens.sign(claims));
        return Res.ok(o);
    }

    /** The licence service: answers a licence request carrying a valid, unexpired entitlement token (X-AxDRM-Message). */
    private Res licence(Req r) {
        String t = r.header("X-AxDRM-Message");
        JsonObject claims = t == null ? null : sv.tokens.verify(t);
        if (claims == null || Tokens.expired(claims)) return Res.error(403, "LICENSE_DENIED", "No valid entitlement token");
        // a stand-in: the key id the token grants, not a real Widevine licence
        return new Res(200, s(claims, "key_id").getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/octet-stream");
    }

    // ---- shared with ContentRoutes and StubServer ----

    /** Premium content: 401 to an anonymous caller, 403 without an active subscription (or the title's PPV); else null. */
    static Res gate(StubServer sv, Req r, JsonObject c) {
        boolean premium = Catalogue.b(c, "subscription"), tvod = Catalogue.b(c, "payPerView");
        if (!premium && !tvod) return null;
        String sub = r.userSub();
        if (sub == null) return Res.error(401, "UNAUTHORIZED", "Sign in to watch " + s(c, "title"));
        for (JsonObject s : current(sv, sub)) {
            if (!isActive(s)) continue;
            JsonObject p = sv.catalogue.packageById(s(s, "packageId"));
            if (premium && "SUBSCRIPTION".equalsIgnoreCase(s(s, "packageType"))) return null;
            if (tvod && p != null && p.has("contents") && Catalogue.contains(p.getAsJsonArray("contents"), s(c, "id"))) return null;
        }
        if (premium && sv.data(sub).grace) return null;
        return Res.error(403, "SUBSCRIPTION_REQUIRED", "An active subscription is required for " + s(c, "title"));
    }

    static JsonObject addSubscription(StubServer sv, String sub, JsonObject p, String state, String gateway, String tx) {
        long now = StubServer.now();
        long end = now + 86_400_000L * Catalogue.i(p, "numberOfDays");
        JsonObject u = sv.users.get(sub);
        JsonObject s = new JsonObject();
        s.addProperty("activationChannel", "ANDROID-TV");
        s.addProperty("activationDate", date(now));
        s.addProperty("chargingMsisdn", u == null || s(u, "phone") == null ? "" : s(u, "phone"));
        JsonObject consent = new JsonObject();
        for (String k : new String[]{"consentUrl", "failedCallbackUrl", "referenceId", "successCallbackUrl"}) consent.addProperty(k, "");
        s.add("consentInfo", consent);
        s.addProperty("expiryChannel", "");
        s.addProperty("expiryDate", date(end));
        s.addProperty("contentExpiryDate", "PAY_PER_VIEW".equals(s(p, "packageType")) ? date(end) : null);
        s.addProperty("gateway", gateway);
        s.addProperty("packageBillingPeriod", s(p, "billingPeriod"));
        s.addProperty("packageCurrency", s(p, "currency"));
        s.addProperty("packageId", s(p, "id"));
        s.addProperty("packagePrice", p.get("standardPrice").getAsDouble());
        s.addProperty("packageType", s(p, "packageType"));
        s.addProperty("paymentMethod", gateway);
        s.addProperty("platformId", s(sv.catalogue.settings, "platformId"));
        s.addProperty("recurringEnabled", false);
        s.addProperty("renewalDate", date(end));
        s.addProperty("state", state);
        s.addProperty("subscriptionFrom", sv.country);
        s.addProperty("transactionId", tx != null ? tx : UUID.randomUUID().toString());
        s.addProperty("unsubscriptionDate", "");
        s.addProperty("userId", sub);
        s.addProperty("uuid", UUID.randomUUID().toString());
        s.addProperty("expiresAtMs", end);
        sv.data(sub).subscriptions.add(0, s);
        return s;
    }

    private List<JsonObject> current(String sub) {
        return current(sv, sub);
    }

    /** The user's subscriptions, with the ones past their expiry marked EXPIRED. */
    static List<JsonObject> current(StubServer sv, String sub) {
        UserData d = sv.data(sub);
        synchronized (d.subscriptions) {
            for (JsonObject s : d.subscriptions) {
                if (s.get("expiresAtMs").getAsLong() < StubServer.now()) s.addProperty("state", "EXPIRED");
            }
            return new ArrayList<>(d.subscriptions);
        }
    }

    static boolean isActive(JsonObject s) {
        return "ACTIVE".equalsIgnoreCase(s(s, "state")) || "CANCELED".equalsIgnoreCase(s(s, "state"));
    }

    private static JsonObject byTransaction(UserData d, String tx) {
        synchronized (d.subscriptions) {
            for (JsonObject s : d.subscriptions) if (s(s, "transactionId").equals(tx) || s(s, "uuid").equals(tx)) return s;
        }
        return null;
    }

    static String date(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }
}
