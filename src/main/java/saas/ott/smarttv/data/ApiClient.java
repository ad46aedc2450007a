/*
 * Builds Retrofit service proxies for the app's REST endpoints. Each create method passes a token,
 * an Authorization prefix, a base-URL type and a content type to buildRetrofit. buildRetrofit
 * assembles an OkHttp client with 25-second timeouts, AuthInterceptor for headers,
 * RetryInterceptor for 425 replies and, outside test config, a TokenAuthenticator. resolveBaseUrl
 * maps the BaseUrlType to an ApiConfig URL. Every call builds a fresh OkHttp client, and
 * buildRetrofitForUrl is a bare variant with no interceptors.
 */
package saas.ott.smarttv.data;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import appprefs.AppPreferencesHelper;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.data.network.ApiConfig;
import saas.ott.smarttv.ui.login.keyclock.TokenAuthenticator;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.TestConfig;
import saas.ott.smarttv.utils.UserSession;

public abstract class ApiClient {

    /**
     * Uses the caller's token rather than the stored one, with the "Bearer " prefix and a JSON
     * content type.
     */
    public static <T> T createServiceWithToken(Class<T> serviceClass,
                                                String token,
                                                BaseUrlType baseUrlType
    ) {
        return buildRetrofit(
                token,
                "Bearer ",
                baseUrlType,
                ContentType.JSON)
                .create(serviceClass);
    }
    public static <T> T createAuthService(Class<T> serviceClass,
                                           BaseUrlType baseUrlType) {

        // Reads the stored access token at creation time, and AuthInterceptor keeps it in a final
        // field. A service built before a token change keeps sending the older token, so create a
        // new service to pick up a new one.
        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(MainApplication.getInstance());
        return buildRetrofit(
                appPreferencesHelper.getUserAccessToken(),
                "Bearer ",
                baseUrlType,
                ContentType.JSON)
                .create(serviceClass);
    }

    /**
     * Same stored-token path as createAuthService, but the caller picks the Content-Type, for
     * example X_WWW_FORM_URLENCODED for form posts.
     */
    public static <T> T createServiceWithContentType(Class<T> serviceClass,
                                                      BaseUrlType baseUrlType,
                                                      ContentType contentType
    ) {
        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(MainApplication.getInstance());

        return buildRetrofit(
                appPreferencesHelper.getUserAccessToken(),
                "Bearer ",
                baseUrlType,
                contentType)
                .create(serviceClass);
    }
    public static <T> T createUnauthService(Class<T> serviceClass,
                                             BaseUrlType baseUrlType) {
        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(MainApplication.getInstance());

        // The stored token is still passed, with an empty prefix. Whenever a token is set, the
        // Authorization header holds the bare token with no "Bearer " in front.
        return buildRetrofit(
                appPreferencesHelper.getUserAccessToken(),
                "",
                baseUrlType,
                ContentType.JSON)
                .create(serviceClass);
    }

    static public Retrofit buildRetrofit(String token,
                                         String tokenPrefix,
                                         BaseUrlType baseUrlType,
                                         ContentType contentType) {
        // Both timeouts are 25 seconds. A retried 425 adds 3-second waits on top of these, since
        // RetryInterceptor sleeps between attempts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(25, TimeUnit.SECONDS);
        builder.connectTimeout(25, TimeUnit.SECONDS);

        // Application interceptors run in the order added. AuthInterceptor adds its headers first,
        // then hands the request to RetryInterceptor, so every retry reuses the request with those
        // headers already on it.
        builder.addInterceptor(new AuthInterceptor(token, tokenPrefix, contentType));
        builder.addInterceptor(new RetryInterceptor());

        if (!TestConfig.isTestConfigEnabled()) {
            // OkHttp calls the authenticator when a reply is 401. When test config is enabled no
            // authenticator is set, and 401 replies reach the caller unchanged.
            builder.authenticator(new TokenAuthenticator());
        }

        Retrofit.Builder builderSrv = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl(baseUrlType))
                // Call<String> bodies (privacy page, tracking pixel) arrive as plain text; all
                // other types go on to Gson.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .client(builder.build());
        Retrofit retrofit = builderSrv.build();

        return retrofit;

    }

    /**
     * BONGO_SOLUTION and any enum value without its own case fall through to the default API URL.
     * A null baseUrlType makes the switch throw NullPointerException.
     */
    public static String resolveBaseUrl(BaseUrlType baseUrlType) {
        switch (baseUrlType) {
            case DRM_BASE:
                return ApiConfig.INSTANCE.drmBaseUrl();
            case BONGO_SOLUTION_LEGACY:
                return getLegacyBaseUrl();
            case ACCOUNT:
                return ApiConfig.INSTANCE.accountsBaseUrl();
            case BONGO_SOLUTION:
            default:
                return getDefaultBaseUrl();
        }
    }

    public static String getDefaultBaseUrl() {
        return ApiConfig.INSTANCE.apiBaseUrl();
    }

    public static String getLegacyBaseUrl() {
        return ApiConfig.INSTANCE.legacyBaseUrl();
    }
    /**
     * Bare Retrofit for an arbitrary URL: no auth or locale headers, no retry, OkHttp default
     * timeouts and only the Gson converter. Retrofit rejects a base URL whose path does not end in
     * "/".
     */
    public static Retrofit buildRetrofitForUrl(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .build();
        return retrofit;
    }

    // Retries a request up to three times while the server answers 425.
    public static class RetryInterceptor implements Interceptor {

        /**
         * Trace: the first reply is 425, then up to three more attempts follow, each after a
         * 3-second sleep. That is at most four attempts and about nine seconds of blocking. If a
         * retry throws, the last reply is kept and the counter still advances through finally.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int retryCount = 0;
            while (!response.isSuccessful() && response.code() == 425 && retryCount < 3) {
                Log.d("ApiClient", "Error : 425 ");
                Log.d("ApiClient", "Request is not successful" + retryCount);
                try {
                    // SystemClock.sleep blocks the calling OkHttp thread and does not stop early
                    // on interrupt.
                    SystemClock.sleep(3000);
                    Response next = chain.proceed(request);
                    // The previous reply is closed only after a new one arrives. If the retry
                    // throws, the caller still receives the last 425 reply.
                    response.close();
                    response = next;
                } catch (Exception e) {
                    Log.d("intercept" , "Request is not successful - " + retryCount);
                } finally {
                    retryCount++;
                }

            }

            return response;
        }
    }

    /**
     * Adds the same headers to every request of one Retrofit instance. Token, prefix and content
     * type are fixed when buildRetrofit creates it.
     */
    public static class AuthInterceptor implements Interceptor {
        private final String token;
        private final String tokenPrefix;
        private final ContentType urlContentType;

        public AuthInterceptor(String token, String tokenPrefix, ContentType urlContentType) {
            this.token = token;
            this.tokenPrefix = tokenPrefix;
            this.urlContentType = urlContentType;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // Authorization is left off when the token is null or equals the literal "not_set".
            if (token != null && !"not_set".equals(token))
                requestBuilder.addHeader("Authorization", this.tokenPrefix + this.token);
            requestBuilder.addHeader("Accept-Language", UserSession.getLocale());
            // Country-Code and Access-Code carry the same encoded value from CommonUtils.
            requestBuilder.addHeader("Country-Code", CommonUtils.getEncodedCountryCode());
            requestBuilder.addHeader("Access-Code", CommonUtils.getEncodedCountryCode());
            requestBuilder.addHeader("platform-id","YOUR_PLATFORM_ID");
            // Only X_WWW_FORM_URLENCODED gives the form type; every other value gives JSON. A null
            // content type throws NullPointerException here.
            if (urlContentType.equals(ContentType.X_WWW_FORM_URLENCODED)) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            } else {
                requestBuilder.addHeader("Content-Type", "application/json");
            }
            return chain.proceed(requestBuilder.build());
        }
    }
    /**
     * Lenient parsing lets Gson accept loosely formed JSON such as unquoted names or single-quoted
     * strings, instead of failing the call.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .setLenient()
                .create();
    }

}
