/*
 * Reads claims from token strings by rejecting null or empty input and then passing the work to
 * the shared TokenParserM2 object. The azp, sub, preferred_username and user_type helpers all go
 * through getPropertyFromToken. For an empty token, each method returns null, anonymous, expired
 * or not authenticated.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log

object TokenUtils {
    private val tokenParser = TokenParserM2
    private const val TAG = "TokenUtils"
    const val USER_TYPE_ANONYMOUS = "anonymous"
    const val USER_TYPE_LOGGED_IN_NEW = "new"
    const val USER_TYPE_LOGGED_IN_REGULAR = "regular"
    /**
     * The azp claim selects the secret: "otplogin" gives the auth-token secret, while a missing,
     * empty or unlisted azp gives the anonymous secret.
     */
    fun getAzpClientSecret(token: String?): String? {
        return when (getAzpFromToken(token)) {
            "anonymous" -> {
                AccountApiConstants.INSTANCE.getCLIENT_SECRET_ANONYMOUS_TOKEN()
            }

            "devicelogin" -> {
                AccountApiConstants.INSTANCE.getCLIENT_SECRET_DEVICE_TOKEN()
            }

            "otplogin" -> {
                AccountApiConstants.INSTANCE.getCLIENT_SECRET_AUTH_TOKEN()
            }

            else -> {
                AccountApiConstants.INSTANCE.getCLIENT_SECRET_ANONYMOUS_TOKEN()
            }
        }
    }

    fun getAzpFromToken(token: String?): String? {
        return getPropertyFromToken(token, "azp")
    }

    /**
     *
     * @return null if cannot get to token body
     */
    fun getIdTokenBody(token: String?): IDTokenBody? {
        if (token.isNullOrEmpty()) {
            return null
        }

        return tokenParser.getIdTokenBody(token)
    }

    fun getPreferredFromToken(token: String?): String? {
        return getPropertyFromToken(token, "preferred_username")
    }

    /**
     * Every claim helper relies on this check, so the parser only receives non-empty strings.
     */
    fun getPropertyFromToken(token: String?, key: String): String? {
        if (token.isNullOrEmpty()) {
            return null
        }
        return tokenParser.getPropertyFromToken(token, key)
    }

    /**
     *
     * @return null if cannot get to token body
     */
    fun getRefTokenBody(token: String?): RefTokenBody? {
        if (token.isNullOrEmpty()) {
            return null
        }

        return tokenParser.getRefTokenBody(token)
    }

    fun getSubFromToken(token: String?): String? {
        return getPropertyFromToken(token, "sub")
    }

    /**
     *
     * @return null if cannot get to token body
     */
    fun getTokenBody(token: String?): TokenBody? {
        if (token.isNullOrEmpty()) {
            return null
        }

        return tokenParser.getTokenBody(token)
    }

    fun getTokenParser(): TokenParserM2 {
        return tokenParser
    }

    fun getUserTypeFromToken(token: String?): String {

        Log.d(TAG, "getUserTypeFromToken() called")
        if (token.isNullOrEmpty()) {
            return USER_TYPE_ANONYMOUS
        }
        // A token that has no user_type claim is reported as anonymous, never as new or regular.
        return getPropertyFromToken(token, "user_type") ?: USER_TYPE_ANONYMOUS
    }

    /**
     * token is blank or token expire will return true
     */
    fun isJwtTokenExpired(token: String?): Boolean {
        if (token.isNullOrEmpty()) {
            return true
        }
        // Expiry is the negation of the parser's isActive result, so any token the parser does not
        // treat as active counts as expired.
        return !tokenParser.isActive(token)
    }


    fun isTokenAuthenticated(token: String): Boolean {
        val azpFromToken = getAzpFromToken(token)
        return if (azpFromToken.isNullOrEmpty()) {
            false
        } else {
            // The match ignores case, so "Anonymous" is also unauthenticated, while any other
            // non-empty azp counts as authenticated.
            !azpFromToken.equals("anonymous", true)
        }
    }
}
