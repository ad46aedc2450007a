package saas.ott.smarttv.utils;

import android.util.Log;

import app.subscription2.ErrorBodyParser;
import okhttp3.ResponseBody;

/**
 * Helper class to extract user-facing error messages
 * from API error bodies.
 */
public final class ApiErrorUtils {

    public static final ApiErrorUtils INSTANCE = new ApiErrorUtils();

    private ApiErrorUtils() {
    }

    /**
     * Extracts an error message from an API error body.
     * If the body is null, returns null; if parsing fails, returns an empty string.
     */
    public  static final String getErrorMessage(ResponseBody errorBody) {
        // A null body gives null, but a body whose parsing throws gives "", so callers can tell
        // the two cases apart.
        if (errorBody == null) return null;

        String msg = "";
        // Any parser exception is swallowed here, and msg keeps its "" default.
        try {
            msg = ErrorBodyParser.parseErrorMessage(errorBody);
            Log.d("ApiErrorUtils", "getErrorMsg: msg: " + msg);

        } catch (Exception ignored) {
        }
        return msg;
    }

    /**
     * Returns the "concurrentSessions" value parsed from an API error body,
     * or null if the body is null or parsing fails.
     */
    public  static final String getConcurrentSessions2(ResponseBody errorBody) {
        Log.d("ApiErrorUtils", "getConcurrentSessions() called with: errorBody = " + errorBody);
        if (errorBody == null) {
            return null;

        }
        String concurrentSessions = null;

        // Unlike getErrorMessage, a parse failure here returns null, the same result as a missing
        // body.
        try {
                concurrentSessions = ErrorBodyParser.parseConcurrentSessions(errorBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ApiErrorUtils", "getErrorMsg: concurrentSessions: " + concurrentSessions);

        return concurrentSessions;
    }


}
