/*
 * Reads and classifies the user's subscriptions cached in SessionMemory's content list, and keeps
 * SessionMemory.pendingRefresh, used as the regrading flag, in step with that list. saveSubsInfo
 * is the write path. It stores a response's items, sets the flag from the subscription-type
 * entries that pass isActive, then updates an analytics user property. Getters reread the cache on
 * each call and filter it by packageType and state. Package names are resolved through
 * PackageUtils, so its package map must be filled first for them to appear.
 */
package saas.ott.smarttv.ui.subscription.utils

import app.analytics2.FirebaseAnalyticsHelper
import android.util.Log
import auth.PhoneNumberValidator
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.utils.ViewExtensions
import app.subscription2.isActive
import app.subscription2.isPaymentDue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

object SubscriptionUtils {

    /**
     * Clears the cached subscriptions and the regrading flag
     */
    @JvmStatic
    fun clearSubscriptions() {
        SessionMemory.setContentList(null)
        clearRegradingFlag()
    }

    @JvmStatic
    fun getCurrentSubscription(): Subscription? {
        val allSubscriptions = getAllSubscriptions()
        return pickCurrentSubscription(allSubscriptions)
    }

    @JvmStatic
    fun getSubscriptions(): List<Subscription>? {
        val allSubscriptions = getAllSubscriptions()
        return filterSubscriptions(allSubscriptions)
    }

    @JvmStatic
    fun getPayPerViewList(): List<Subscription>? {
        val allSubscriptions = getAllSubscriptions()
        return filterPayPerView(allSubscriptions)
    }

    @JvmStatic
    fun hasAnySubscription(): Boolean {
        // True when the flag is set or any PAY_PER_VIEW entry is cached.
        return isRegradingSubscription() || hasPayPerView()
    }

    @JvmStatic
    fun hasPayPerView(): Boolean {
        val payPerViews = getPayPerViewList()
        // filterPayPerView returns null for an empty cache, and the == true comparison turns that
        // null into false.
        return payPerViews?.isNotEmpty() == true
    }

    @JvmStatic
    fun isRegradingSubscription(): Boolean {
        return SessionMemory.pendingRefresh
    }

    @JvmStatic
    fun clearRegradingFlag() {
        SessionMemory.pendingRefresh = false
    }

    @JvmStatic
    fun saveSubsInfo(body: SubsInfoRsp?) {
        // 1. Without any subscription items, clear the cached data
        if (body == null || ViewExtensions.booleanOrFalse(body.items?.isEmpty())) {
            SessionMemory.setContentList(null)
            clearRegradingFlag() // clear cached regrading subscription flag
            updateUpRegrading(body)
            return
        }

        SessionMemory.setContentList(body.items)

        // 2. If this subscription info was about a regrading subscription, save it
        val subsList = getSubscriptions()
        if (subsList == null) {
            clearRegradingFlag()
        } else {
            updateRegradingFlag(subsList)
        }

        // 4. request for update regrading subscription info in UP
        updateUpRegrading(body)
    }

    // 2. If this subscription info was about a regrading subscription, save it
    @JvmStatic
    fun updateRegradingFlag(subsList: List<Subscription>?) {
        // Resetting first makes the flag reflect only this list. It ends true when any non-null
        // entry passes isActive and stays false for null or empty input.
        clearRegradingFlag()
        if (subsList == null) {
            return
        }

        subsList.forEach { subs ->
            if (subs == null) {
                return@forEach
            }

            if (subs.isActive()) {
                SessionMemory.pendingRefresh = true
            }
        }
    }

    // 4. request for update regrading subscription info in UP
    @JvmStatic
    fun updateUpRegrading(body: SubsInfoRsp?) {
        Log.d(
            "SubscriptionUtils",
            "updateUPRegradingSubscription() called with: body = $body"
        )

        val isLoggedIn: Boolean = PhoneNumberValidator.isLoggedIn()

        // A logged-out user or a null body takes the anonymous path, which clears the regrading
        // user property; otherwise the whole body is passed on.
        if (!isLoggedIn || body == null) {
            // clear regrading user property
            FirebaseAnalyticsHelper.updateUPRegradingSubscriptionWhenAnonymous2()
            return
        }

        // update regrading user property with body
        FirebaseAnalyticsHelper.updateUPRegradingSubscriptionWhenLoggedIn2(body)
    }


    fun pickCurrentSubscription(allSubscriptions: List<Subscription>?): Subscription? {
        if (allSubscriptions.isNullOrEmpty()) {
            return null
        }
        // the last matching subscription wins
        var nowSubscription: Subscription? = null
        // Scans the whole list without stopping early, so the last isPaymentDue entry wins: for [A
        // due, B not, C due] it returns C, and null when none match.
        for (subs in allSubscriptions) {
            if (subs.isPaymentDue()) {
                nowSubscription = subs
            }
        }
        return nowSubscription
    }

    fun filterSubscriptions(allSubscriptions: List<Subscription>?): List<Subscription> {
        val subsList = mutableListOf<Subscription>()

        if (allSubscriptions.isNullOrEmpty()) {
            return subsList
        }

        // The type match ignores case, but state must equal ACTIVE or CANCELED exactly. Null or
        // empty input yields an empty list, never null.
        allSubscriptions.forEach { subscription ->
            if ((subscription.packageType?.equals(
                    "SUBSCRIPTION",
                    ignoreCase = true
                ) == true) && ((subscription.state == "ACTIVE") || (subscription.state == "CANCELED"))
            ) {
                subsList.add(subscription)
            }
        }
        return subsList
    }

    fun filterPayPerView(allSubscriptions: List<Subscription>?): List<Subscription>? {
        // Unlike filterSubscriptions, null or empty input returns null, while a non-empty list
        // with no matches returns an empty list.
        if (allSubscriptions.isNullOrEmpty()) {
            return null
        }
        val payPerViews = mutableListOf<Subscription>()
        allSubscriptions.forEach { subs ->
            if (subs.packageType?.equals("PAY_PER_VIEW", ignoreCase = true) == true) {
                payPerViews.add(subs)
            }
        }
        return payPerViews
    }

    /** The coupon entry of Settings is shown in this build (a fixed mode flag like CommonUtils.isSimpleMode). */
    @JvmStatic
    fun isCouponHidden(): Boolean {
        return false
    }

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    fun findSubscriptionByPackageId(packageId: String): Subscription? {
        // Returns the first entry with an equal packageId, or null when nothing matches or nothing
        // is cached.
        return getAllSubscriptions()?.find { it.packageId == packageId }
    }

    fun getAllSubscriptions(): List<Subscription>? {
        // The cast is unchecked, so element types are not verified here.
        return SessionMemory.getContentList() as List<Subscription>?
    }

    fun getLastSubscriptionCode(allSubscription: List<Subscription>): String? {

        // Precondition: the list must be non-empty, since an empty list gives index -1, which
        // throws. The result is the last entry's gateway, which may be null.
        val lastSubsIdx = allSubscription.size - 1
        val lastSubscription = allSubscription[lastSubsIdx]

        return lastSubscription.gateway
    }

    fun getPackageNames(allSubscription: List<Subscription>): List<String> {
        val packNames = mutableListOf<String>()

        for (subscription in allSubscription) {
            // Names are looked up by packageId in PackageUtils' cache. Unknown ids and empty names
            // are skipped, and distinct keeps first-seen order, so [P1, P2, P1] yields two names.
            val packName = PackageUtils.getPackageName(subscription.packageId)
            if (packName.isNullOrEmpty()) {
                continue
            }
            packNames.add(packName)
        }

        return packNames.distinct()
    }

    fun getPackageNamesJoined(allSubscription: List<Subscription>): String {
        val packageNames = getPackageNames(allSubscription)
        // Joined with the default separator, a comma and a space; an empty name list gives an
        // empty string.
        return packageNames.joinToString()
    }

    fun formatDate(dateTxt: String?): String? {
        Log.d("SubscriptionUtils", "getSimpleDate() called with: dateTxt = $dateTxt")
        if (dateTxt == null) {
            return null
        }

        // create format from dateTxt
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

        var date: Date? = null
        try {
            // parse reads from the start of the text and can ignore trailing characters.
            // Unparseable text throws ParseException, which is caught, so the method returns null.
            date = simpleDateFormat.parse(dateTxt)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        Log.d("SubscriptionUtils", "getSimpleDate: date: $date")
        if (date == null) {
            return null
        }

        // make new format
        val dateFormat = SimpleDateFormat("dd MMMM, yyyy")
        val dateNew = dateFormat.format(date)

        Log.d("SubscriptionUtils", "getSimpleDate: dateNew: $dateNew")
        return dateNew
    }

}
