package saas.ott.smarttv.ui.login.keyclock

/**
 * Posted on the EventBus when the sign-in service rejects the refresh token; source names the
 * poster.
 */
data class EventInvalidToken(val source: String)
