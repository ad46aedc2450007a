/*
 * Holds the query parameters of a PKCE authorization-code login request and renders them into a
 * URL. The defaults fix the client, response mode and type, scope and S256 challenge method.
 * getLoginUrlInfo fills the per-request values on the same instance before toUrl is called.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LoginUrlInfo(
    var client_id: String? = "otplogin",
    var response_mode: String? = "query",
    var response_type: String? = "code",
    var scope: String? = "openid",
    var mainUrl: String? = null,
    var state: String? = null,
    var redirect_uri: String? = null,
    var code_challenge: String? = null,
    var code_challenge_method: String? = "S256",
    var kc_locale: String? = null,
    var nonce: String? = null
) : Serializable {
    /**
     * Fields not passed here keep their current values; nonce is never written into the URL by
     * toUrl.
     */
    fun getLoginUrlInfo(
        mainUrl: String?,
        redirect_uri: String?,
        state: String?,
        code_challenge: String?,
        kc_locale: String?
    ): LoginUrlInfo {
        this.mainUrl = mainUrl
        this.redirect_uri = redirect_uri
        this.state = state
        this.code_challenge = code_challenge
        this.kc_locale = kc_locale
        return this
    }

    // Su dung khi can lay url combine
    fun toUrl(): String {
        // Values are concatenated as they are, so a null field appears as the text null, e.g.
        // kc_locale = null gives "&kc_locale=null".
        return "$mainUrl?" +
                "redirect_uri=$redirect_uri&" +
                "state=$state&" +
                "code_challenge=$code_challenge&" +
                "code_challenge_method=$code_challenge_method&" +
                "client_id=$client_id&" +
                "response_mode=$response_mode&" +
                "response_type=$response_type&" +
                "scope=$scope" +
                "&kc_locale=$kc_locale"
    }
}
