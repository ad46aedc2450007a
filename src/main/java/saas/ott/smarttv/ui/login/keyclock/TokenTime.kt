/*
 * Holds three nullable Long token time values named iat, exp and authTime, with no logic of its
 * own.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

@Keep
data class TokenTime(
        val iat: Long?,
        val exp: Long?,
        val authTime: Long?,
)
