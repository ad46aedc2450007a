package config;

/**
 * Fixed app settings sent with login requests.
 */
public final class AppConfig {
    /** Channel the phone/OTP login is made from. */
    public static final String channel = "android_tv";

    private AppConfig() {
    }
}
