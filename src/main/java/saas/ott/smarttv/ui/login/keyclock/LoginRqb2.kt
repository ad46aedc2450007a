/*
 * Builds the body of an OAuth 2.0 token request, with Gson writing each property under its
 * form-field name. Each builder method sets the grant type, a client id and that client's secret
 * from AccountApiConstants, fills only the fields its grant uses, and returns the same instance so
 * it can be chained. No method clears fields set by another call, so a fresh instance per request
 * carries only the current grant's values.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginRqb2(
    @SerializedName("grant_type")
    var grantType: String? = null,
    @SerializedName("client_id")
    var clientId: String? = null,
    @SerializedName("client_secret")
    var clientSecret: String? = null,
    @SerializedName("code_verifier")
    var codeVerifier: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("redirectUri")
    var redirectUri: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("device_code")
    var deviceCode: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("password")
    var password: String? = null,
) {
    /**
     * PKCE authorization-code exchange: codeVerifier must be the one whose S256 challenge was sent
     * in the login URL, and redirectUri must match that URL's redirect_uri.
     */
    fun getBodyAuthToken(
        codeVerifier: String?,
        code: String?,
        redirectUri: String?
    ): LoginRqb2 {
        this.grantType = "authorization_code"
        this.clientId = "otplogin"
        this.clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_AUTH_TOKEN()
        this.codeVerifier = codeVerifier
        this.code = code
        this.redirectUri = redirectUri
        return this
    }

    /**
     * Device-flow token request; deviceCode is the code issued by the device authorization step.
     */
    fun getBodyDeviceToken(deviceCode: String?): LoginRqb2 {
        this.grantType = "urn:ietf:params:oauth:grant-type:device_code"
        this.clientId = "devicelogin"
        this.clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_DEVICE_TOKEN()
        this.deviceCode = deviceCode
        return this
    }

    /**
     * Uses the same client and secret as getBodyAuthToken, since a refresh token is bound to the
     * client it was issued to.
     */
    fun getBodyRefreshToken(refreshToken: String?): LoginRqb2 {
        this.grantType = "refresh_token"
        this.clientId = "otplogin"
        this.clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_AUTH_TOKEN()
        this.refreshToken = refreshToken
        return this
    }

    /**
     * Password grant shares the "devicelogin" client and secret with the device flow.
     */
    fun getBodyPasswordToken(username: String?, password: String?): LoginRqb2 {
        this.grantType = "password"
        this.clientId = "devicelogin"
        this.clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_DEVICE_TOKEN()
        this.username = username
        this.password = password
        return this
    }

    /**
     * Client-credentials grant touches no user fields, only grantType, clientId and clientSecret.
     */
    fun getBodyAnonymousToken(): LoginRqb2 {
        this.grantType = "client_credentials"
        this.clientId = "anonymous"
        this.clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_ANONYMOUS_TOKEN()
        return this
    }

}
