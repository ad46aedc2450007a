/*
 * Repository layer for subscriptions, packages, coupons, payment history and TVOD eligibility,
 * mostly forwarding each request to a new SubscriptionCallImpl. Two methods add logic on top of
 * the raw responses. The subscription check splits the response into regular and pay-per-view
 * lists and routes them to one of two SubscriptionCallback methods. The invoice lookup chains two
 * requests: it fetches successful payments first, then requests the packages whose IDs those
 * payments reference, and reports only the final package list. Every result arrives asynchronously
 * through the supplied callback, which may be null.
 */
package saas.ott.smarttv.ui.subscription.repo

import android.util.Log
import app.subscription2.isPaymentDue
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.subscription.model.CouponRedeemRqb
import saas.ott.smarttv.ui.subscription.model.CouponRsp
import saas.ott.smarttv.ui.subscription.model.PackageItem
import saas.ott.smarttv.ui.subscription.model.PackageListRsp
import saas.ott.smarttv.ui.subscription.model.PaymentHistoryRsp
import saas.ott.smarttv.ui.subscription.model.PaymentItem
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.model.tvodListRsp
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils

/**
 * Each method builds its own SubscriptionCallImpl, so each request reads the access token from
 * preferences when it is sent rather than when the repository is created.
 */
class SubsRepoImpl : SubscriptionRepository {

    override fun fetchSubscriptions(callback: ApiCallback<SubsInfoRsp>?) {
        SubscriptionCallImpl().getSubscriptions(callback)
    }

    /**
     * Passes the status, type, ID, catalog, paging and category filters unchanged to the
     * package-list request; the callback receives the raw PackageListRsp.
     */
    override fun purchaseSubscription(
        status: String?,
        packageType: String?,
        packageId: String?,
        catalogId: String?,
        offset: Int,
        limit: Int,
        category: String?,
        callback: ApiCallback<PackageListRsp>?
    ) {
        SubscriptionCallImpl().getPackages(status, packageType, packageId, catalogId, offset, limit, category, callback)
    }

    /**
     * Sends the coupon string to the coupon-check request and returns its CouponRsp as is.
     */
    override fun checkRegularSubscription(coupon: String, callback: ApiCallback<CouponRsp>?) {
        SubscriptionCallImpl().checkCoupon(coupon, callback)
    }

    /**
     * Not part of the interface overrides; getInvoicePackages also uses it for its first step.
     */
    fun fetchPaymentHistory(state: String?, offset: Int, limit: Int, callback: ApiCallback<PaymentHistoryRsp>?) {
        SubscriptionCallImpl().getPaymentHistory(state, offset, limit, callback)
    }

    /**
     * Turns the raw subscription response into the SubscriptionCallback's higher-level calls, so
     * callers never see SubsInfoRsp directly.
     */
    override fun fetchSubscriptionsWithCallback(callback: SubscriptionRepository.SubscriptionCallback?) {
        Log.d(TAG, "checkSubscription() called with: callback = $callback")
        SubscriptionCallImpl().getSubscriptions(object : ApiCallback<SubsInfoRsp> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                // Only the message text is forwarded, not the Throwable; for transport failures
                // callInfo is null, because SubscriptionCallImpl passes null in that case.
                callback?.onFailure(th.message, callInfo)
            }

            override fun onSuccess(data: SubsInfoRsp?, callInfo: CallInfo?) {
                // All three helpers receive the same item list, which is null when the success
                // body was empty.
                val regularSubscriptions = SubscriptionUtils.filterSubscriptions(data?.items)
                val payPerViewSubscriptions = SubscriptionUtils.filterPayPerView(data?.items)
                val currentSubscription = SubscriptionUtils.pickCurrentSubscription(data?.items)
                // This flag is computed once and passed to whichever of the two branches below
                // runs.
                val isPaymentDue = currentSubscription.isPaymentDue()

                // An empty regular list selects the no-subscription path; pay-per-view results are
                // delivered either way.
                if (regularSubscriptions.isNotEmpty()) {
                    callback?.onRegularSubscription(regularSubscriptions, payPerViewSubscriptions, isPaymentDue)
                } else {
                    callback?.onNoRegularSubscription(callInfo?.message, payPerViewSubscriptions, isPaymentDue)
                }
            }
        })
    }

    override fun redeemCoupon(body: CouponRedeemRqb, callback: ApiCallback<Subscription>?) {
        SubscriptionCallImpl().redeemCoupon(body, callback)
    }

    fun fetchEligibleTvodContents(callback: ApiCallback<tvodListRsp>?) {
        SubscriptionCallImpl().getEligibleTvodContents(callback)
    }

    /**
     * Chains two requests and reports only the outcome of the last one. A failure at either step
     * goes to callback.onFailure, and the second request is sent only when the first succeeds with
     * at least one payment.
     */
    fun getInvoicePackages(callback: ApiCallback<List<PackageItem>>?) {
        Log.d(TAG, "getInvoicePackages() called with: callback = $callback")

        // Only the first page of up to 50 successful payments is read, so packages from later
        // payments are not looked up.
        fetchPaymentHistory(
            state = "SUCCEEDED",
            offset = 0,
            limit = 50,
            object : ApiCallback<PaymentHistoryRsp> {
                override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                    Log.d(TAG, "getInvoicePackages: getPaymentHistory: onFailure() called with: th = $th, callInfo = $callInfo")
                    callback?.onFailure(th, callInfo)
                }

                override fun onSuccess(data: PaymentHistoryRsp?, callInfo: CallInfo?) {
                    Log.d(TAG, "getInvoicePackages: getPaymentHistory: onSuccess() called with: data = $data, callInfo = $callInfo")
                    // A null body and an empty item list are both reported as success with a null
                    // list, not as a failure.
                    if (data == null) {
                        callback?.onSuccess(null, callInfo)
                        return
                    }

                    if (data.items.isNullOrEmpty()) {
                        callback?.onSuccess(null, callInfo)
                    } else {
                        // Map item IDs to comma-separated string
                        val packageIds = mapItemIds(data.items)?.joinToString(",") { it }

                        // Example: payments with package IDs "p1", "p1" and "p2" produce packageId
                        // "p1,p1,p2", and duplicates are passed on unchanged. The list is non-null
                        // here because the empty case was handled above.
                        SubscriptionCallImpl().getPackages(
                            status = null,
                            packageType = null,
                            packageId = packageIds,
                            catalogId = null,
                            category = "all",
                            offset = 0,
                            limit = 50,
                            callback = object : ApiCallback<PackageListRsp> {
                                override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                                    Log.d(TAG, "getInvoicePackages: getPackages: onFailure() called with: th = $th, callInfo = $callInfo")
                                    callback?.onFailure(th, callInfo)
                                }

                                override fun onSuccess(data: PackageListRsp?, callInfo: CallInfo?) {
                                    Log.d(TAG, "getInvoicePackages: getPackages: onSuccess() called with: data = $data, callInfo = $callInfo")
                                    // Delivers the packages field, or null when the response body
                                    // is null; the payment-history response is not passed on.
                                    callback?.onSuccess(data?.packages, callInfo)
                                }
                            }
                        )
                    }
                }
            }
        )
    }

    // Map payment items to list of IDs
    private fun mapItemIds(items: List<PaymentItem>?): List<String>? {
        // Null or empty input gives null; otherwise the result holds one package ID per payment,
        // in the same order.
        return items?.takeIf { it.isNotEmpty() }?.map { item -> item.packageId }
    }

    companion object {
        private const val TAG = "SubsRepoImpl"
    }
}
