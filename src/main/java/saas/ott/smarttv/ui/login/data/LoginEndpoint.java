/*
 * Retrofit interface for the login endpoints. It covers two device-code login flows, OTP sending,
 * credential login, an app version check, and realm-based token calls (device code, password grant
 * and logout). The device flows take two steps: first request a device code, then exchange that
 * code at the token endpoint with a grant type. Each method returns an unexecuted Call, so the
 * caller chooses sync or async execution.
 */
package saas.ott.smarttv.ui.login.data;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRsp;
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2;
import saas.ott.smarttv.ui.login.model.DeviceLoginCode;
import saas.ott.smarttv.ui.login.model.DeviceLoginToken;
import saas.ott.smarttv.ui.login.model.SentGpOtpRes;
import saas.ott.smarttv.ui.login.model.TokenResponse;

public interface LoginEndpoint {

    /**
     * First step of the v3 device flow; the returned code is later passed as device_code to
     * getDeviceLoginToken.
     */
    @FormUrlEncoded
    @POST("auth/api/v3/oauth2/device/code")
    Call<DeviceLoginCode> getDeviceLoginCode(
            @Field("client_id") String clientId,
            @Field("device_id") String deviceId,
            @Field("device_name") String deviceName
            );

    @FormUrlEncoded
    @POST("auth/api/v3/oauth2/token")
    Call<DeviceLoginToken> getDeviceLoginToken(
            @Field("client_id") String clientId,
            @Field("device_code") String deviceCode,
            @Field("grant_type") String grantType
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL; the paths without a slash are appended to it.
     */
    @POST("/auth/api/v2/login/send-otp")
    Call<SentGpOtpRes> sendGpLoginOtp(@Body Object requestBody);

    @POST("auth/api/login_check")
    Call<TokenResponse> getToken(@Body Object requestBody);

    @POST("ironman/api/v1/apps/version-check")
    Call<JsonObject> getVersionCheckRes(@Body Object requestBody);

    /**
     * The realm fills the {realm} segment; the refreshKey argument is sent as the client_secret
     * form field.
     */
    @FormUrlEncoded
    @POST("/realms/{realm}/protocol/openid-connect/auth/device")
    Call<DeviceAuthCodeRsp> getDeviceAuthCode(
            @Path("realm") String realm,
            @Field("client_id") String clientId,
            @Field("client_secret") String refreshKey
    );

    /**
     * Polls the token endpoint with the device code from getDeviceAuthCode; grantType is expected
     * to be the device-code grant constant.
     */
    @FormUrlEncoded
    @POST("/realms/{realm}/protocol/openid-connect/token")
    Call<TokenRsp2> getTokenDeviceLogin(
            @Path("realm") String realm,
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String refreshKey,
            @Field("device_code") String deviceCode
    );


    /**
     * Same endpoint as getTokenDeviceLogin, but it sends username and password instead of a device
     * code.
     */
    @FormUrlEncoded
    @POST("/realms/{realm}/protocol/openid-connect/token")
    Call<TokenRsp2> getTokenDeviceLoginUsingPassword(
            @Path("realm") String realm,
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String refreshKey,
            @Field("username") String email,
            @Field("password") String password
    );

        /**
         * Void result: only the HTTP status tells success from failure, since no body is parsed.
         */
        @FormUrlEncoded
        @POST("/realms/{realm}/protocol/openid-connect/logout")
        Call<Void> logout(
                @Path("realm") String realm,
                @Field("client_id") String clientId,
                @Field("client_secret") String refreshKey,
                @Field("refresh_token") String refreshToken
        );
}
