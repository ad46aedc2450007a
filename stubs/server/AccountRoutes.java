// Stands in for the app's backend sign-in service: OpenID Connect token/device/logout endpoints of the realm,
// the profile, the OTP login and user detection. Runs only in tests and the start command.
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.server.StubServer.DeviceCode;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import static stubs.server.Catalogue.s;

final class AccountRoutes implements StubServer.Routes {
    private static final Set<String> CLIENTS = Set.of("anonymous", "devicelogin", "otplogin");
    private static final String DEVICE_GRANT = "urn:ietf:params:oauth:grant-type:device_code";
    private final StubServer sv;
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(StubServer sv) {
        this.sv = sv;
    }

    @Override
    public Res route(Req r) {
        if (r.is("POST", "realms/*/protocol/openid-connect/token")) return token(r.form());
        if (r.is("POST", "realms/*/protocol/openid-connect/auth/device")) return deviceAuth(r.form(), false);
        if (r.is("POST", "realms/*/protocol/openid-connect/logout")) return logout(r.form());
        if (r.is("GET", "realms/*/custom-device-auth/activate")) return activate(r);
        if (r.is("GET", "realms/*/user-profile/detail")) return profileDetail(r);
        if (r.is("PUT", "realms/*/user-profile/update")) return profileUpdate(r);
        if (r.is("POST", "auth/api/v2/login/send-otp")) return sendOtp(r.json());
        if (r.is("POST", "auth/api/login_check")) return loginCheck(r.json());
        if (r.is("POST", "auth/api/v3/oauth2/device/code")) return deviceAuth(r.form(), true);
        if (r.is("POST", "auth/api/v3/oauth2/token")) return legacyDeviceToken(r.form());
        if (r.is("GET", "auth/api/v1/msisdn")) return detectUser(r);
        if (r.is("GET", "auth/api/*/profile/me")) return profileMe(r);
        return null;
    }

    private Res token(Map<String, String> f) {
        String grant = String.valueOf(f.get("grant_type"));
        String client = f.get("client_id");
        if (client == null || !CLIENTS.contains(client)) return Res.oauthError(401, "unauthorized_client", "Invalid client or Invalid client credentials");
        switch (grant) {
            case "client_credentials":
                return Res.ok(sv.tokenSet(sv.newAnonymous(), client));
            case "password": {
                JsonObject u = sv.userByName(f.get("username"));
                if (u == null || !String.valueOf(f.get("password")).equals(s(u, "password"))) {
                    return Res.oauthError(401, "invalid_grant", "Invalid user credentials");
                }
                return Res.ok(sv.tokenSet(u, client));
            }
            case "refresh_token": {
                JsonObject c = sv.tokens.verify(f.get("refresh_token"));
                if (c == null || Tokens.expired(c) || !"Refresh".equals(s(c, "typ")) || sv.endedSessions.contains(s(c, "sid"))
                        || !sv.users.containsKey(s(c, "sub"))) {
                    return Res.oauthError(400, "invalid_grant", "Invalid refresh token");
                }
                if (!client.equals(s(c, "azp"))) return Res.oauthError(400, "invalid_grant", "Token client and authorized client don't match");
                return Res.ok(sv.tokenSet(sv.users.get(s(c, "sub")), client, s(c, "sid")));
            }
            case DEVICE_GRANT: {
                DeviceCode dc = sv.deviceCodes.get(String.valueOf(f.get("device_code")));
                Res pending = devicePending(dc);
                if (pending != null) return pending;
                sv.deviceCodes.remove(dc.deviceCode);
                return Res.ok(sv.tokenSet(sv.users.get(dc.userSub), client));
            }
            default:
                return Res.oauthError(400, "unsupported_grant_type", "Unsupported grant_type");
        }
    }

    /** The error answer while a device code can't give tokens yet, or null once it is approved. */
    private Res devicePending(DeviceCode dc) {
        if (dc == null) return Res.oauthError(400, "invalid_grant", "Invalid device code");
        if (dc.expiresAt < StubServer.now()) {
            sv.deviceCodes.remove(dc.deviceCode);
            return Res.oauthError(400, "expired_token", "Device code has expired");
        }
        if ("denied".equals(dc.state)) {
            sv.deviceCodes.remove(dc.deviceCode);
            return Res.oauthError(400, "access_denied", "The end user denied the authorization request");
        }
        if (!"approved".equals(dc.state)) return Res.oauthError(400, "authorization_pending", "The authorization request is still pending");
        return null;
    }

    /** Device authorization (realm endpoint: DeviceAuthCodeRsp; legacy endpoint: DeviceLoginCode, same fields). */
    private Res deviceAuth(Map<String, String> f, boolean legacy) {
        String client = f.get("client_id");
        if (!legacy && (client == null || !CLIENTS.contains(client))) return Res.oauthError(401, "unauthorized_client", "Invalid client");
        String letters = "BCDFGHJKLMNPQRSTVWXZ";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            if (i == 4) code.append('-');
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        DeviceCode dc = new DeviceCode(code.toString(), client, StubServer.now() + sv.deviceCodeSeconds * 1000L);
        sv.deviceCodes.put(dc.deviceCode, dc);
        JsonObject o = new JsonObject();
        String verify = sv.url() + "accounts/realms/stub/device";
        o.addProperty("device_code", dc.deviceCode);
        o.addProperty("user_code", dc.userCode);
        o.addProperty("verification_uri", verify);
        o.addProperty("verification_uri_complete", verify + "?user_code=" + dc.userCode);
        o.addProperty("expires_in", sv.deviceCodeSeconds);
        o.addProperty("interval", sv.deviceCodeInterval);
        return Res.ok(o);
    }

    private Res legacyDeviceToken(Map<String, String> f) {
        DeviceCode dc = sv.deviceCodes.get(String.valueOf(f.get("device_code")));
        Res pending = devicePending(dc);
        if (pending != null) return pending;
        sv.deviceCodes.remove(dc.deviceCode);
        JsonObject set = sv.tokenSet(sv.users.get(dc.userSub), "devicelogin");
        JsonObject o = new JsonObject();
        o.addProperty("token", s(set, "access_token"));
        o.addProperty("message", "Device authorized");
        o.addProperty("expires_in", sv.accessTokenSeconds);
        return Res.ok(o);
    }

    private Res logout(Map<String, String> f) {
        JsonObject c = sv.tokens.verify(f.get("refresh_token"));
        if (c == null) return Res.oauthError(400, "invalid_grant", "Invalid refresh token");
        sv.endedSessions.add(s(c, "sid"));
        return Res.empty();
    }

    private Res activate(Req r) {
        String sub = r.userSub();
        if (sub == null) return Res.oauthError(401, "invalid_token", "Sign in to activate a device");
        String code = r.q("user_code");
        for (DeviceCode dc : sv.deviceCodes.values()) {
            if (code != null && dc.userCode.replace("-", "").equalsIgnoreCase(code.replaceAll("[\\s-]", ""))
                    && "pending".equals(dc.state) && dc.expiresAt >= StubServer.now()) {
                dc.userSub = sub;
                dc.state = "approved";
                JsonObject o = new JsonObject();
                o.addProperty("message", "Device activated");
                return Res.ok(o);
            }
        }
        return Res.error(404, "INVALID_USER_CODE", "Invalid or expired code");
    }

    /** IDTokenBody: the profile claims, under the claim names and under camel-case names. */
    private Res profileDetail(Req r) {
        String sub = r.userSub();
        if (sub == null) return Res.oauthError(401, "invalid_token", "Token verification failed");
        JsonObject claims = sv.profileClaims(sv.users.get(sub));
        JsonObject o = claims.deepCopy();
        o.addProperty("bongoId", s(claims, "bongo_id"));
        o.addProperty("userType", s(claims, "user_type"));
        o.addProperty("phoneNumber", s(claims, "phone_number"));
        o.addProperty("firstName", s(claims, "first_name"));
        o.addProperty("lastName", s(claims, "last_name"));
        o.addProperty("fullName", s(claims, "full_name"));
        o.addProperty("preferredUsername", s(claims, "preferred_username"));
        o.addProperty("birthDate", s(claims, "birth_date"));
        return Res.ok(o);
    }

    private Res profileUpdate(Req r) {
        String sub = r.userSub();
        if (sub == null) return Res.oauthError(401, "invalid_token", "Token verification failed");
        JsonObject b = r.json();
        JsonObject u = sv.users.get(sub);
        for (String k : new String[]{"firstName", "lastName", "email"}) if (b.has(k) && !b.get(k).isJsonNull()) u.add(k, b.get(k));
        JsonObject at = b.has("attributes") && b.get("attributes").isJsonObject() ? b.getAsJsonObject("attributes") : new JsonObject();
        for (String k : new String[]{"avatar", "birthDate", "gender"}) if (at.has(k) && !at.get(k).isJsonNull()) u.add(k, at.get(k));
        JsonObject o = new JsonObject();
        o.addProperty("message", "Profile updated");
        return Res.ok(o);
    }

    private Res sendOtp(JsonObject b) {
        String msisdn = digits(s(b, "msisdn"));
        if (msisdn.length() < 10 || msisdn.length() > 15) return Res.error(400, "INVALID_MSISDN", "Invalid phone number");
        if (s(b, "token") == null || Tokens.peek(s(b, "token")) == null) return Res.error(401, "INVALID_TOKEN", "Invalid request token");
        // No message goes out: the six-digit code is only stored under a fresh reference with its
        // five-minute expiry, and copied into sv.lastOtp and sv.lastOtpMsisdn so whoever drives
        // the stub can enter it, whereas a real OTP login delivers the code to the phone number.
        String code = String.format("%06d", random.nextInt(1_000_000));
        String ref = UUID.randomUUID().toString();
        sv.otps.put(ref, new String[]{msisdn, code, String.valueOf(StubServer.now() + 300_000)});
        sv.lastOtp = code;
        sv.lastOtpMsisdn = msisdn;
        JsonObject data = new JsonObject();
        data.addProperty("serverReferencecode", ref);
        data.addProperty("otpTrasactionId", ref);
        data.addProperty("transactionId", ref);
        data.addProperty("otpReference", ref);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("code", "200");
        o.addProperty("messsage", "OTP sent");
        o.addProperty("message", "OTP sent");
        return Res.ok(o);
    }

    /** TokenResponse ("token"), for the OTP login (phone_no + otp) and the anonymous login (anonymous_id). */
    private Res loginCheck(JsonObject b) {
        JsonObject user;
        String client;
        if (b.has("otp")) {
            String phone = digits(s(b, "phone_no_country_code")) + digits(s(b, "phone_no"));
            String ref = s(b, "otp_transaction_id");
            String[] otp = ref != null ? sv.otps.get(ref) : null;
            if (otp == null) {
                for (String[] o : sv.otps.values()) if (samePhone(o[0], phone) || samePhone(o[0], digits(s(b, "phone_no")))) otp = o;
            }
            if (otp == null || !otp[1].equals(s(b, "otp")) || Long.parseLong(otp[2]) < StubServer.now()) {
                return Res.error(400, "INVALID_OTP", "Invalid OTP");
            }
            sv.otps.values().remove(otp);
            user = sv.userByName(otp[0]);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("sub", UUID.randomUUID().toString());
                user.addProperty("username", otp[0]);
                user.addProperty("phone", otp[0]);
                user.addProperty("userType", "new");
                sv.users.put(s(user, "sub"), user);
            }
            client = "otplogin";
        } else if (b.has("anonymous_id") || "anonymous".equals(s(b, "client_id"))) {
            user = sv.newAnonymous();
            client = "anonymous";
        } else {
            return Res.error(400, "BAD_REQUEST", "phone_no and otp, or anonymous_id, required");
        }
        JsonObject set = sv.tokenSet(user, client);
        set.addProperty("token", s(set, "access_token"));
        return Res.ok(set);
    }

    /** UserDetectionResponse: country from the X-Country header, else the stub's setting; 451 in the body for a restricted one. */
    private Res detectUser(Req r) {
        String country = r.header("X-Country") != null ? r.header("X-Country") : sv.country;
        boolean restricted = country != null && sv.restrictedCountries.contains(country.toUpperCase());
        JsonObject e = new JsonObject();
        e.addProperty("statusCode", restricted ? 451 : 200);
        e.addProperty("requestIp", s(sv.catalogue.settings, "requestIp"));
        e.addProperty("countryCode", country);
        String sub = r.userSub();
        e.addProperty("msisdn", sub == null ? null : s(sv.users.get(sub), "phone"));
        JsonObject o = new JsonObject();
        o.add("_embedded", e);
        return Res.ok(o);
    }

    /** ProfileResponse (ui.home.model). */
    private Res profileMe(Req r) {
        String sub = r.userSub();
        if (sub == null) return Res.error(401, "UNAUTHORIZED", "Sign in required");
        JsonObject u = sv.users.get(sub);
        JsonObject p = new JsonObject();
        p.addProperty("id", Math.abs(sub.hashCode() % 1_000_000));
        p.addProperty("bongoId", sub);
        p.addProperty("username", s(u, "username"));
        p.addProperty("phoneNo", s(u, "phone"));
        p.addProperty("email", s(u, "email"));
        p.addProperty("firstName", s(u, "firstName"));
        p.addProperty("lastName", s(u, "lastName"));
        p.addProperty("fullName", ((s(u, "firstName") == null ? "" : s(u, "firstName")) + " " + (s(u, "lastName") == null ? "" : s(u, "lastName"))).trim());
        if (u.has("birthDate")) {
            JsonObject bd = new JsonObject();
            bd.addProperty("date", s(u, "birthDate"));
            p.add("birthDate", bd);
        }
        p.addProperty("gender", s(u, "gender"));
        p.addProperty("avatar", s(u, "avatar"));
        p.addProperty("isMergedAccount", false);
        p.addProperty("phoneVerified", u.has("phone"));
        p.addProperty("facebookVerified", false);
        p.addProperty("emailVerified", u.has("email"));
        JsonObject e = new JsonObject();
        e.add("profileInfo", p);
        JsonObject o = new JsonObject();
        o.add("_embedded", e);
        return Res.ok(o);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static boolean samePhone(String a, String b) {
        return b.length() >= 6 && (a.endsWith(b) || b.endsWith(a));
    }
}
