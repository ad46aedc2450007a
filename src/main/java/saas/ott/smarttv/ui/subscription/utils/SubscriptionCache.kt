package saas.ott.smarttv.ui.subscription.utils

/**
 * The subscriptions kept in memory (SubscriptionUtils) after the last status read.
 */
object SubscriptionCache {

    /** Drops the kept subscriptions, so the next reader fetches the status again. */
    @JvmStatic
    fun invalidate() {
        SubscriptionUtils.clearSubscriptions()
    }
}
