/*
 * Holds user identity, device, and non-null login and subscription flags.
 */
package app.model

data class UserInfo(
    val userUuid: String?,
    val userId: String?,
    val isLoggedIn: Boolean,
    val msisdn: String?,
    val isSubscribed: Boolean,
    val device: String?,
)
