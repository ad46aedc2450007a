package app.model

/**
 * Extra analytics parameters: one flag, sent as paid_status. Screens set it from the session in
 * memory or from the subscription state.
 */
class EventParams {
    var sessionMemory: Boolean = false

    fun setSubscriptionActive(active: Boolean) {
        sessionMemory = active
    }

    fun isPaid(): Boolean = sessionMemory
}
