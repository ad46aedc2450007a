package result;

import saas.ott.smarttv.utils.TestConfig;

/**
 * Start-up rules of the splash chain: whether the token set is checked at launch, and whether a
 * user without a sign-in may go on to the content. Sign-in is required when the Java system
 * property "smarttv.loginRequired" is "true"; by default guests may browse.
 */
public final class ResultChecker {

    private ResultChecker() {
    }

    /** The test configuration skips the launch check of the stored tokens. */
    public static boolean skipTokenValidation() {
        return TestConfig.isTestConfigEnabled();
    }

    public static boolean isGuestAllowed() {
        return !Boolean.getBoolean("smarttv.loginRequired");
    }

    public static boolean isLoginOptional() {
        return !Boolean.getBoolean("smarttv.loginRequired");
    }
}
