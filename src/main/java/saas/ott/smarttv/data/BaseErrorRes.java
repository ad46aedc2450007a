/*
 * Carries an API failure as a status code, an API code, a message and an error string. Its nested
 * Builder fills them from a Retrofit error reply, a Throwable or a plain message. The reply path
 * parses the error body as JSON and tries several keys. The throwable path maps exception types to
 * the local codes below. build returns a blank instance when no setter method ran first.
 */
package saas.ott.smarttv.data;

import com.google.gson.annotations.SerializedName;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Header;

import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.R;

public class BaseErrorRes {
    public static int defaultCode = 0;
    /**
     * 407 comes from proxy-auth failures. 900 and 999 are assigned locally by getCode for timeouts
     * and unknown hosts, not received from a server.
     */
    public static int proxyAuthCode = 407;

    public static  int timeoutCode = 900;
    public static int unknownHostCode = 999;
    public static String defaultMessage = "Un expected error";


    private int statusCode;
    private Header header;
    private ResponseBody errorBody;
    /**
     * Gson maps these three fields from the JSON keys "code", "message" and "error".
     */
    @SerializedName("code")
    private String apiResCode;

    @SerializedName("message")
    private String message;

    @SerializedName("error")
    private String error;

    public String getApiResCode() {
        return apiResCode;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setApiResCode(String apiResCode) {
        this.apiResCode = apiResCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorBody(ResponseBody errorBody) {
        this.errorBody = errorBody;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "BaseErrorRes{" +
                " apiResCode='" + apiResCode + '\'' +
                ", message='" + message + '\'' +
                ", error='" + error + '\'' +
                ", statusCode=" + statusCode +
                ", header=" + header +
                '}';
    }

    public BaseErrorRes(String message) {
        this.message = message;
    }
    public BaseErrorRes() {
    }
    static public class Builder {
        private BaseErrorRes baseErrorRes;

        /**
         * The checks run in a fixed order. "HTTP_PROXY_AUTH (407)" is tested first, then timeout,
         * then unknown host, then any message containing "407". For example, a
         * SocketTimeoutException gives 900, an IOException with message "HTTP 407" gives 407, and
         * anything else gives 0.
         */
        private int getCode(Throwable t) {
            try {
                String message = t.getMessage();
                if (message != null && message.contains("HTTP_PROXY_AUTH (407)")) {
                    return proxyAuthCode;
                }
                if (t instanceof SocketTimeoutException) {
                    return timeoutCode;
                }
                if (t instanceof UnknownHostException) {
                    return unknownHostCode;
                }
                if (message != null && message.contains("407")) {
                    return  proxyAuthCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defaultCode;
        }

        /**
         * Calling build twice returns the same instance, not a copy.
         */
        public BaseErrorRes build() {
            if (baseErrorRes != null) {
                return baseErrorRes;
            }
            else return new BaseErrorRes();
        }
        /**
         * A fixed 407 error with a fixed message, not derived from any reply.
         */
        public Builder getProviderErrorRes () {
            baseErrorRes= new BaseErrorRes();
            baseErrorRes.setStatusCode(proxyAuthCode);
            baseErrorRes.setMessage("Data provider not allowed");
            return this;
        }
        public  Builder setResponse (Response response) {
            baseErrorRes= new BaseErrorRes();
            if (response != null && response.errorBody() != null) {
                    String apiResCode = "";
                    JSONObject jsonObject = null;
                    try {
                        // If the body is not JSON, jsonObject stays null. Every later lookup then
                        // throws and is caught, leaving the code, message and error as empty
                        // strings, not defaultMessage.
                        jsonObject = new JSONObject(response.errorBody().string());
                        apiResCode = jsonObject.getString("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String message = "";
                    try {
                        message = jsonObject.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A "detail" key overwrites a "message" key read just above. When neither
                        // key exists, the message stays empty.
                        message = jsonObject.getString("detail");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String error = "";
                    try {
                        error = jsonObject.getString("error");
                        // org.json's getString turns an object value into its JSON text. The
                        // instanceof check keeps that text out of the message, though the error
                        // field still holds it.
                        if (message.isEmpty() && !(jsonObject.get("error") instanceof JSONObject))
                            message = error;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonObject.getString("status");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Example: body {"error":{"code":"E1","message":"Bad"}}. The top-level
                        // "code" and "message" are absent, so this nested object supplies
                        // apiResCode "E1" and message "Bad".
                        JSONObject errorJsonObj = jsonObject.getJSONObject("error");
                        if (apiResCode.compareTo("") == 0 ) {
                            apiResCode = errorJsonObj.getString("code");
                        }
                        if (message.isEmpty()) {
                                message = errorJsonObj.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    baseErrorRes.setApiResCode(apiResCode);
                    baseErrorRes.setMessage(message);
                    baseErrorRes.setError(error);
                    baseErrorRes.setErrorBody(response.errorBody());

                    try {
                        // An API code of "401" or an HTTP 401 replaces any parsed message with the
                        // localized expired-session text.
                        if (apiResCode.equals("401") || response.code() == 401) {
                            baseErrorRes.setMessage(MainApplication.getInstance().getString(R.string.msg_error_expired_session));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                // A null reply or one without an error body gets defaultMessage. A null reply also
                // leaves statusCode at 0, since the code is set only when the reply is non-null.
                baseErrorRes.setMessage(defaultMessage);
                }

                if (response != null) {
                    baseErrorRes.setStatusCode(response.code());
                }
                return this;

        }

        public Builder setResponse(String message) {
            baseErrorRes = new BaseErrorRes();
            baseErrorRes.setStatusCode(defaultCode);
            baseErrorRes.setMessage(message);
            return this;

        }

        /**
         * The status comes from getCode, and the message from the throwable, which can be null. A
         * null throwable throws NullPointerException here.
         */
        public  Builder setResponse(Throwable t) {
            baseErrorRes = new BaseErrorRes();
            baseErrorRes.setStatusCode(getCode(t));
            baseErrorRes.setMessage(t.getMessage());
            return this;
        }
    }

}
