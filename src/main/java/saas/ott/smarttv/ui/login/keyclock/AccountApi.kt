/*
 * Declares the Retrofit calls to the realm's OpenID Connect and account endpoints: logout, token
 * refresh, the device authorization flow, and reading and updating the user profile. Each call
 * suspends and returns a Retrofit Response, so non-success HTTP codes come back as a Response to
 * inspect rather than as an exception. The realm argument fills the {realm} segment of each path.
 * The leading slash makes each path resolve from the host root of the base URL.
 */
package saas.ott.smarttv.ui.login.keyclock

import responses.LogoutResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountApi {
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/realms/{realm}/protocol/openid-connect/logout")
    suspend fun logout(
        @Path(value = "realm") realm: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String
    ): Response<LogoutResponse>



    /**
     * Posts to the same token endpoint as getToken, with grant_type defaulting to refresh_token,
     * so callers using named arguments can omit it.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/realms/{realm}/protocol/openid-connect/token")
    suspend fun getRefreshToken(
        @Path(value = "realm") realm: String,
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String
    ): Response<TokenRsp2>


    /**
     * Starts the device authorization flow at the auth/device endpoint with only the client
     * credentials.
     */
    @FormUrlEncoded
    @POST("/realms/{realm}/protocol/openid-connect/auth/device")
    suspend fun getDeviceAuthCode(
        @Path(value = "realm") realm: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Response<DeviceAuthCodeRsp>


    /**
     * All six form fields are non-null Strings, so each must be supplied even when the chosen
     * grant_type does not use it.
     */
    @FormUrlEncoded
    @POST("/realms/{realm}/protocol/openid-connect/token")
    suspend fun getToken(
        @Path(value = "realm") realm: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("device_code") deviceCode: String,
    ): Response<TokenRsp2>


    /**
     * Sends the user code as a query parameter and the caller's complete Authorization header
     * value, such as the Bearer string built by AuthStore.
     */
    @GET("/realms/{realm}/custom-device-auth/activate")
    suspend fun activateDeviceAuthCode(
        @Path(value = "realm") realm: String,
        @Query("user_code") userCode: String,
        @Header("Authorization") authorization: String,
    ): Response<ActivateDeviceAuthCodeRsp>

    @GET("/realms/{realm}/user-profile/detail")
    @Headers("Content-Type: application/json")
    suspend fun getProfile(
        @Path(value = "realm") realm: String,
        @Header("Authorization") authorization: String,
    ): Response<IDTokenBody>

    @PUT("/realms/{realm}/user-profile/update")
    @Headers("Content-Type: application/json")
    suspend fun profileUpdate(
        @Path(value = "realm") realm: String,
        @Body body: ProfileUpdateRqb2,
        @Header("Authorization") authorization: String,
    ): Response<ProfileUpdateRsp2>

}
