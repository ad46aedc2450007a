package saas.ott.smarttv.ui.subscription.utils

/**
 * Reads the failure reasons the subscription service sends back.
 */
object ErrorCodeUtils {

    /**
     * True when the reason says the package is already active for the user, e.g. "Subscription
     * already active"; null and empty give false.
     */
    @JvmStatic
    fun isAlreadyActive(reason: String?): Boolean {
        if (reason.isNullOrEmpty()) return false
        return reason.contains("already active", ignoreCase = true) ||
                reason.contains("already subscribed", ignoreCase = true)
    }
}
