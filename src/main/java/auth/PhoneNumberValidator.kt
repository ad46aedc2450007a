package auth

import saas.ott.smarttv.ui.login.keyclock.AuthStore
import saas.ott.smarttv.ui.login.keyclock.SessionManager
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2
import saas.ott.smarttv.ui.login.keyclock.TokenUtils

/**
 * Session and token helper of the start chain, over AuthStore, SessionManager and TokenUtils.
 */
object PhoneNumberValidator {

    /** The stored access token, or null. */
    @JvmStatic
    val accessToken: String?
        get() = AuthStore.getAccessToken()

    @JvmStatic
    fun isLoggedIn(): Boolean = AuthStore.isUserLoggedIn()

    /** True when the stored access token was not issued for a signed-in user (or is missing). */
    @JvmStatic
    fun isAnonymous(): Boolean {
        val token = accessToken
        return token.isNullOrEmpty() || !TokenUtils.isTokenAuthenticated(token)
    }

    /** A stored access token that is no longer active (less than an hour left) is refreshed. */
    @JvmStatic
    fun shouldRefreshToken(): Boolean =
        !accessToken.isNullOrEmpty() && !AuthStore.isAccessTokenActive()

    /** Replaces the three tokens after a refresh; the rest of the session stays. */
    @JvmStatic
    fun storeRefreshedToken(rsp: TokenRsp2?) {
        val token = rsp?.accessToken ?: return
        AuthStore.refreshUserSession(token, rsp.refreshToken, rsp.idToken)
    }

    /** Starts a new session from an anonymous token. */
    @JvmStatic
    fun storeAnonymousToken(rsp: TokenRsp2?) {
        saveToken(rsp)
    }

    /** Starts a new session from a sign-in token (login type and status follow the token). */
    @JvmStatic
    fun saveToken(rsp: TokenRsp2?) {
        val token = rsp?.accessToken ?: return
        AuthStore.saveUserSession(token, rsp.refreshToken, rsp.idToken)
    }

    /** Stores the tokens of a background refresh. */
    @JvmStatic
    fun saveTokenRsp(rsp: TokenRsp2?) {
        SessionManager.INSTANCE.updateTokenRsp(rsp)
    }
}
