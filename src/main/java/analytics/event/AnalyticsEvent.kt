package analytics.event

/**
 * Login sources reported with the analytics login event.
 */
enum class AnalyticsEvent(val sourceName: String) {
    DEVICE_LOGIN("device_login");

    companion object {
        /** Source used when the login type has none of its own. */
        const val DEFAULT_SOURCE = "login"
    }
}
