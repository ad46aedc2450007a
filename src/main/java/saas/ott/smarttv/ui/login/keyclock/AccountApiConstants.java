/*
 * Holds the OAuth grant-type strings and client ids for the device, OTP and anonymous logins.
 * Client ids and grant types are public compile-time constants. The matching secrets are private,
 * read from ApiConfig and exposed only through instance getters on INSTANCE.
 */
package saas.ott.smarttv.ui.login.keyclock;

import saas.ott.smarttv.data.network.ApiConfig;

public final class AccountApiConstants {

    private AccountApiConstants() {
    }

    public static final AccountApiConstants INSTANCE = new AccountApiConstants();

    public static final String GRANT_TYPE_DEVICE_TOKEN = "urn:ietf:params:oauth:grant-type:device_code";
    public final String getCLIENT_SECRET_DEVICE_TOKEN() {
        return CLIENT_SECRET_DEVICE_TOKEN;
    }

    public static final String CLIENT_ID_DEVICE_TOKEN = "devicelogin";
    /**
     * Evaluated once, during class initialisation; later changes in ApiConfig are not seen through
     * this getter.
     */
    private static final String CLIENT_SECRET_DEVICE_TOKEN = ApiConfig.INSTANCE.refreshKey();

    public static final String GRANT_TYPE_AUTH_TOKEN = "authorization_code";
    public final String getCLIENT_SECRET_AUTH_TOKEN() {
        return CLIENT_SECRET_AUTH_TOKEN;
    }
    public static final String CLIENT_ID_AUTH_TOKEN = "otplogin";
    private static final String CLIENT_SECRET_AUTH_TOKEN = ApiConfig.INSTANCE.clientSecret();

    public static final String GRANT_TYPE_ANONYMOUS_TOKEN = "client_credentials";
    public final String getCLIENT_SECRET_ANONYMOUS_TOKEN() {
        return CLIENT_SECRET_ANONYMOUS_TOKEN;
    }
    public static final String CLIENT_ID_ANONYMOUS_TOKEN = "anonymous";
    private static final String CLIENT_SECRET_ANONYMOUS_TOKEN = ApiConfig.INSTANCE.clientId();

    public static final String GRANT_TYPE_PASSWORD_TOKEN = "password";

    public static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

}
