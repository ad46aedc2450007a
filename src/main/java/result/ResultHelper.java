package result;

/**
 * Switch for the test configuration (see TestConfig): on when the Java system property
 * "smarttv.testMode" is "true", off otherwise.
 */
public final class ResultHelper {

    private ResultHelper() {
    }

    public static boolean isEnabled() {
        return Boolean.getBoolean("smarttv.testMode");
    }
}
