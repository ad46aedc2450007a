package app.subscription2

import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.utils.ViewExtensions

/** Returns the first 10 characters (the date part) of a date string, or an empty string. */
fun getDatePrefix(dateStr: String?): String {
    // Non-empty input must be at least 10 characters long or substring throws; a 16-character
    // string keeps its first 10.
    return if (dateStr.isNullOrEmpty()) "" else dateStr.substring(0, 10)
}

/**
 * These states are matched case-sensitively, unlike the ignoreCase checks below; a null
 * subscription never counts as due.
 */
fun Subscription?.isPaymentDue(): Boolean {
    if (this == null) return false
    val status = this.state
    return when {
        status == "UNPAID" -> true
        status == "RECURRINGFAILED" -> true
        status == "PAYMENTPENDING" -> true
        status == "HOLD" -> true
        status == "PENDING" -> true
        else -> false
    }
}

/**
 * True when items is non-empty or, failing that, metadata is non-empty; null receiver gives false.
 */
fun SubsInfoRsp?.hasSubscriptions(): Boolean {
    if (this == null) return false

    // Kiểm tra 'items'
    if (ViewExtensions.booleanOrFalse(this.items?.isNotEmpty())) {
        return true
    }

    // Nếu 'items' không có, kiểm tra 'metadata'
    // (metadata là non-null, nên chỉ cần kiểm tra isEmpty)
    if (this.metadata.isEmpty()) {
        return false
    }

    return !this.metadata.isEmpty() // Có metadata mà không có items -> vẫn là có
}

fun Subscription?.isSubscriptionType(): Boolean {
    if (this == null) return false
    return this.packageType.equals("SUBSCRIPTION", ignoreCase = true)
}

/**
 * CANCELED also counts as active.
 */
fun Subscription?.isActive(): Boolean {
    if (this == null) return false
    return this.state.equals("ACTIVE", ignoreCase = true) ||
            this.state.equals("CANCELED", ignoreCase = true)
}

/**
 * A regular subscription: a SUBSCRIPTION package (not pay-per-view) that is active or canceled but
 * still running.
 */
fun Subscription?.isRegularSubscription(): Boolean {
    return this.isSubscriptionType() && this.isActive()
}
