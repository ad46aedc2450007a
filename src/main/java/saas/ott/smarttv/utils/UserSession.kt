/*
 * Answers questions about the current user and device from stored preferences, and builds a
 * short-lived signed token. Every accessor goes through getUserPrefs, which wraps
 * MainApplication.instance in a new AppPreferencesHelper, so this object keeps no copy of any
 * value. getUserInfo combines several of these reads into one UserInfo snapshot.
 */
package saas.ott.smarttv.utils

import android.os.Build
import android.util.Log
import appprefs.AppPreferencesHelper
import appprefs.PreferencesHelper
import app.model.UserInfo
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.nio.charset.StandardCharsets
import javax.crypto.spec.SecretKeySpec
import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.data.network.ApiConfig
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils

object UserSession {

    fun getUserId(): String = getUserPrefs().getUserId()

    @JvmStatic
    fun getYouboraAccountId(): String? {
        // In kids mode a missing stored ID falls back to the fixed value below. Outside kids mode,
        // null is returned and an error is logged, which is silent while DebugLog.DEBUG is false.
        var accountId = getUserPrefs().getYouboraConfigString()
        if (CommonUtils.isKidsMode() && accountId == null) {
            accountId = "YOUR_YOUBORA_ACCOUNT_CODE"
        }

        if (accountId == null) {
            DebugLog.logError("CommonUtils", "YouBora account ID is null")
        }
        return accountId
    }

    fun getUserUuid(): String {
        return getUserPrefs().getUserUuid()
    }

    fun isLoggedIn(): Boolean {
        return getUserPrefs().isUserLoggedIn()
    }

    fun getDeviceName(): String {
        // Build.MANUFACTURER is capitalized via CommonUtils and joined to Build.MODEL with a
        // single space.
        return "${CommonUtils.capitalize(Build.MANUFACTURER)} ${Build.MODEL}"
    }

    @JvmStatic
    fun isBengaliLocale(): Boolean {
        // The match ignores case, so "BN" also counts; any other stored language yields false.
        return "bn".equals(getUserPrefs().getLanguage(), ignoreCase = true)
    }


    fun getUserInfo() = UserInfo(
        getUserUuid(),
        getUserId(),
        isLoggedIn(),
        getUserPrefs().getMsisdn(),
        SubscriptionUtils.isRegradingSubscription(),
        getDeviceName()
    )


    @JvmStatic
    fun getLocale(): String = getUserPrefs().getLanguage()


    /**
     * Builds a compact HS512 JWT whose only claim is exp, set by DateUtils to five minutes past
     * now. The key is the UTF-8 bytes of ApiConfig.signingKey(), and each call signs a fresh
     * token.
     */
    fun createJwtToken(): String {
        val secretKey = ApiConfig.signingKey()

        // Prepare JWT payload
        val claims = Jwts.claims()
        claims.put("exp", DateUtils.getCurrentTimeSecondsPlusFiveMinutes())

        // Generate JWT token
        val jwt = Jwts.builder()
            .setClaims(claims)
            .signWith(
                SecretKeySpec(
                    secretKey.toByteArray(StandardCharsets.UTF_8),
                    SignatureAlgorithm.HS512.jcaName
                )
            )
            .compact()

        // Log for debugging
        Log.d(
            "JWT",
            "Algorithm: ${SignatureAlgorithm.HS512.jcaName}, JWT token in HS512 format generated"
        )

        return jwt

    }

    fun getUserAccessToken(): String {
        return getUserPrefs().getUserAccessToken()
    }

    fun getUserPrefs(): PreferencesHelper {
        // A new helper is made on every call, so MainApplication.instance must be set before any
        // method of UserSession runs.
        return AppPreferencesHelper(MainApplication.instance)
    }
}
