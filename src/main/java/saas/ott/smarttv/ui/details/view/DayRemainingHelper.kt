/*
 * Builds the remaining-days text for a subscription and shows it in a TextView. getTooltipData
 * finds the package through PackageUtils and takes the days until the content expiry date, or else
 * the package's first-occurrence days. It then formats a string resource with those days.
 * setDayRemainingData2 hides the view, calls getTooltipData and shows the view only when text
 * comes back.
 */
package saas.ott.smarttv.ui.details.view

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.details.model.ContentDetails
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.utils.PackageUtils
import saas.ott.smarttv.utils.DateUtils

object DayRemainingHelper {
    fun getTooltipData(context: Context, subscription: Subscription?): String {
        val packageItem = PackageUtils.getPackageItem(subscription?.packageId)
        var str = ""
        val validityPeriod =
            PackageUtils.getPeriodDays(subscription?.packageBillingPeriod)
        val firstOccurrenceExpirationDays: Int? =
            packageItem?.firstOccurrenceExpirationDays

        // -1 from daysUntil means no usable expiry date, so fall back to the package's first occurrence days
        val remainingDays: Int? =
            subscription?.contentExpiryDate?.let { DateUtils.daysUntil(it) }?.takeIf { it != -1 } ?: firstOccurrenceExpirationDays
        Log.d("SonyTvodUtils", "getTooltipData: remainingDays: $remainingDays, validityPeriod: $validityPeriod,firstOccurrenceExpirationDays: $firstOccurrenceExpirationDays")

        // With no expiry days and no first-occurrence days, str stays empty, so the caller keeps
        // the view hidden.
        remainingDays?.let {
            str = context.getString(R.string.sony_tvod_package_info , remainingDays, validityPeriod, firstOccurrenceExpirationDays)

            // Zero days, such as an expiry falling today, overwrites the general text with the
            // 24-hour wording.
            if (remainingDays == 0 ){
                str = context.getString(R.string.sony_subscription_ending_in_24_hrs, validityPeriod, firstOccurrenceExpirationDays)
            }
        }
        // Without an expiry date only the text after the ':' is shown
        if (subscription?.contentExpiryDate == null && str.isNotEmpty()) {
            // substringAfter returns the whole string when it holds no ':'.
            return str.substringAfter(":")
        }
        return str
    }

    fun setDayRemainingData2(tvDayRemaining: TextView, content: ContentDetails, subscription: Subscription?){
        val mTitle = content.title
        Log.d(
            "SonyTvodUtils",
            "setDayRemainingData() called with: tvDayRemaining = $tvDayRemaining, content = $mTitle, subscription = $subscription"
        )
        // Hiding first keeps a reused view from showing earlier text when the new result is empty.
        tvDayRemaining.visibility = View.GONE
        val tvodTooltipData = getTooltipData(tvDayRemaining.context, subscription)
        if (tvodTooltipData.isNotEmpty()) {
            tvDayRemaining.text = tvodTooltipData
            tvDayRemaining.visibility = View.VISIBLE
        }
    }
}
