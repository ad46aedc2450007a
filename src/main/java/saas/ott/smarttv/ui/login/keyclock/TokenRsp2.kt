/*
 * Holds a token response that Gson fills from JSON, mapping snake_case keys such as access_token
 * and expires_in onto nullable properties so that absent keys stay null.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TokenRsp2(
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,

    @SerializedName("id_token")
    var idToken: String? = null,

    @SerializedName("token_type")
    var tokenType: String? = null,
    @SerializedName("user_type")
    var userType: String? = null,

    @SerializedName("expires_in")
    var expiresIn: Long? = null,
    @SerializedName("refresh_expires_in")
    var refreshExpiresIn: Long? = null
)
