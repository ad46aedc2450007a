/*
 * Data class of nullable token fields from iat and exp through email; only the first four have no
 * default, and @Keep keeps the class and its field names intact under code shrinking.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

@Keep
data class TokenBody(
    val iat: Long?,
    val exp: Long?,
    val authTime: Long?,
    val iss: String?,
    var sub: String? = null,
    var azp: String? = null,
    var typ: String? = null,
    var identityProvider: String? = null,
    var uuid: String? = null,
    var userType: String? = null,
    var username: String? = null,
    var phoneNumber: String? = null,
    var email: String? = null,
)
