/*
 * Refresh-token claim fields; iat and exp may be null.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

@Keep
data class RefTokenBody(
    val iat: Long?,
    val exp: Long?,
    var sub: String? = null,
    var azp: String? = null,
    var typ: String? = null
)
