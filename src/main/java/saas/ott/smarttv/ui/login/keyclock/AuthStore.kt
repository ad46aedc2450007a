/*
 * Reads and writes the signed-in user's tokens and derived session fields through
 * AppPreferencesHelper, and decodes those tokens with TokenUtils to answer login and expiry
 * questions. The object holds no state of its own. Each call builds a fresh helper over
 * MainApplication.instance, so every read goes to stored preferences. saveUserSession is the full
 * sign-in path, while refreshUserSession only swaps tokens.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log

import appprefs.AppPreferencesHelper

import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.utils.TestConfig

object AuthStore {

    private val TAG = "AuthStore"

    private fun getPrefHelper() = AppPreferencesHelper(
        MainApplication.instance
    )

    @JvmStatic
    fun isUserLoggedIn(): Boolean = getPrefHelper().isUserLoggedIn

    @JvmStatic
    fun onSessionClear() = getPrefHelper().clearUserSession2()

    fun getAccessToken() = getPrefHelper().userAccessToken

    fun getAccessTokenBody(): TokenBody? = TokenUtils.getTokenBody(getAccessToken())

    fun getAccessTokenWithBearer(): String = "Bearer ${getAccessToken()}"

    fun getIdToken(): String? = getPrefHelper().userIdToken

    fun getIdTokenBody(): IDTokenBody? = TokenUtils.getIdTokenBody(getIdToken())

    fun getProfileInfo(): ProfileInfo? =
        if (isUserLoggedIn()) getIdTokenBody().toProfileInfo() else null

    fun getRefreshToken(): String? = getPrefHelper().userRefreshToken

    fun getRefreshTokenBody(): RefTokenBody? = TokenUtils.getRefTokenBody(getRefreshToken())

    /**
     * Returns false when the stored access token cannot be decoded; otherwise it returns whatever
     * the body's isActive reports.
     */
    fun isAccessTokenActive(): Boolean {
        val tokenBody: TokenBody? = TokenUtils.getTokenBody(getAccessToken())
        return when {
            tokenBody == null -> false
            tokenBody.isActive() -> true
            else -> false
        }
    }

    /**
     * Null, empty and any casing of TYPE_ANONYMOUS count as anonymous. For example, type_anonymous
     * gives true and devicelogin gives false.
     */
    fun isLoginTypeAnonymous(loginType: String?): Boolean {
        Log.d(TAG, "isLoginTypeAnonymous() called with: loginType = ${loginType}")
        return when {
            loginType.isNullOrEmpty() -> true
            loginType.equals("TYPE_ANONYMOUS", ignoreCase = true) -> true
            else -> false
        }
    }

    /**
     * The order of checks matters. A missing access token is invalid even under test config. Test
     * config then skips the expiry check. Otherwise validity follows the refresh token's expiry,
     * not the access token's.
     */
    fun isTokenSetInvalid(): Boolean {
        val accessToken = getAccessToken()
        return when {
            accessToken.isNullOrEmpty() -> true
            TestConfig.isTestConfigEnabled() -> false
            TokenUtils.isJwtTokenExpired(getRefreshToken()) -> true
            else -> false
        }
    }

    /**
     * Overwrites the three tokens without clearing, so the uuid, login type and login status saved
     * earlier stay as they were.
     */
    fun refreshUserSession(token: String, refToken: String?, idToken: String?) {
        Log.d(TAG, "refreshUserSession() called")
        val pref = getPrefHelper()
        pref.setUserAccessToken(token)
        pref.userRefreshToken = refToken
        pref.userIdToken = idToken
    }

    /**
     * Clears the old session before writing the new tokens. The uuid, phone number and a true
     * login status are stored only when TokenUtils judges the access token authenticated.
     * Otherwise only the azp login type is saved, with status false.
     */
    fun saveUserSession(token: String, refToken: String?, idToken: String?) {
        Log.d(
            TAG,
            "saveUserSession() called"
        )

        val pref = getPrefHelper()
        pref.clearUserSession2()
        pref.setUserAccessToken(token)
        pref.userRefreshToken = refToken
        pref.userIdToken = idToken

        val tokenBody = TokenUtils.getTokenBody(token)
        if (TokenUtils.isTokenAuthenticated(token)) {
            val idTokenBody = TokenUtils.getIdTokenBody(idToken)
            pref.setUserUuid2(tokenBody?.uuid)
            pref.setUserLoginType(tokenBody?.azp)
            pref.setMsisdn2(idTokenBody?.getPhoneNumber())
            pref.setUserLoginStatus(true)
        } else {
            pref.setUserLoginType(tokenBody?.azp)
            pref.setUserLoginStatus(false)
        }
    }
}
