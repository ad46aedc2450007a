package app.subscription2;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import saas.ott.smarttv.ui.subscription.model.ApiError;
import saas.ott.smarttv.ui.subscription.model.ApiErrorAccount;

/**
 * Reads the JSON error bodies of the backend (ApiError) and of the sign-in service
 * (ApiErrorAccount). A body can be read once; a malformed one throws to the caller.
 */
public final class ErrorBodyParser {

    private ErrorBodyParser() {
    }

    private static ApiError readApiError(ResponseBody errorBody) {
        return new Gson().fromJson(errorBody.charStream(), ApiError.class);
    }

    /** The "message" of a backend error body. */
    public static String parseError(ResponseBody errorBody) {
        ApiError error = readApiError(errorBody);
        return error == null ? null : error.getMessage();
    }

    /** The "error_description" of a sign-in service error body, else its "error". */
    public static String parseAccountError(ResponseBody errorBody) {
        ApiErrorAccount error = new Gson().fromJson(errorBody.charStream(), ApiErrorAccount.class);
        if (error == null) return null;
        return error.getErrorDescription() != null ? error.getErrorDescription() : error.getError();
    }

    public static String parseErrorMessage(ResponseBody errorBody) {
        return parseError(errorBody);
    }

    /** The "max_concurrent_session" of a backend error body. */
    public static String parseConcurrentSessions(ResponseBody errorBody) {
        ApiError error = readApiError(errorBody);
        return error == null ? null : error.getConcurrentSessions();
    }
}
