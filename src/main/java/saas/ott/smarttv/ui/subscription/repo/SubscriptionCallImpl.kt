/*
 * Performs the subscription-related HTTP requests through Retrofit and converts each response into
 * the app's ApiCallback contract. Every public method follows the same path. It builds the
 * endpoint with the stored access token and enqueues the call asynchronously. A 2xx response goes
 * to onSuccess, other status codes go to onFailure with a Throwable built from the parsed error
 * body, and transport failures go to onFailure with no CallInfo. Only the subscription request has
 * a side effect: it saves the successful body through SubscriptionUtils before the callback runs.
 */
package saas.ott.smarttv.ui.subscription.repo

import android.util.Log
import appprefs.AppPreferencesHelper
import appprefs.PreferencesHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.data.ApiClient
import saas.ott.smarttv.data.BaseUrlType
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.subscription.SubsApiEndpoint
import saas.ott.smarttv.ui.subscription.model.CouponRedeemRqb
import saas.ott.smarttv.ui.subscription.model.CouponRsp
import saas.ott.smarttv.ui.subscription.model.PackageListRsp
import saas.ott.smarttv.ui.subscription.model.PaymentHistoryRsp
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.model.tvodListRsp
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils
import saas.ott.smarttv.utils.ApiErrorUtils

class SubscriptionCallImpl {

    /**
     * Built once per instance from the application singleton; the token itself is read later, each
     * time apiEndpoint is accessed.
     */
    private var retrofitModule: AppPreferencesHelper = AppPreferencesHelper(MainApplication.instance)

    private fun getRetrofitConfig(): PreferencesHelper = retrofitModule

    /**
     * A custom getter rather than a stored value, so each access creates a new service using the
     * token at that moment. Each request method reads it exactly once.
     */
    private val apiEndpoint: SubsApiEndpoint
        get() = ApiClient.createServiceWithToken(
            SubsApiEndpoint::class.java,
            getRetrofitConfig().userAccessToken,
            BaseUrlType.BONGO_SOLUTION
        )

    /**
     * Sends the coupon for validation and passes the CouponRsp body to the callback.
     */
    fun checkCoupon(coupon: String, callback: ApiCallback<CouponRsp>?) {
        Log.d(TAG, "couponCheck() called with: coupon = $coupon, callback = $callback")

        val apiCall = apiEndpoint.couponCheck(coupon)
        apiCall.enqueue(object : Callback<CouponRsp> {
            override fun onResponse(call: Call<CouponRsp>, response: Response<CouponRsp>) {
                Log.d(TAG, "couponCheck: onResponse() called with: call = $call, response = $response")

                // Computed before the status check, so even a successful CallInfo carries whatever
                // ApiErrorUtils derives from the error body, which Retrofit leaves null on
                // success.
                val errorMessage = ApiErrorUtils.getErrorMessage(response.errorBody())
                val callInfo = CallInfo(response.code(), errorMessage)

                // Retrofit treats status 200 to 299 as successful, and a successful response with
                // an empty body reaches onSuccess as null.
                if (response.isSuccessful) {
                    callback?.onSuccess(response.body(), callInfo)
                } else {
                    // The error-body message becomes both the Throwable's message and CallInfo's
                    // message, while the HTTP status code travels only in CallInfo.
                    callback?.onFailure(Throwable(errorMessage), callInfo)
                }
            }

            override fun onFailure(call: Call<CouponRsp>, t: Throwable) {
                Log.d(TAG, "couponCheck: onFailure() called with: call = $call, t = $t")
                // Reached when no HTTP response was produced, for example a network error or a
                // body that could not be converted, so callers get no status code and must check
                // callInfo for null.
                callback?.onFailure(t, null)
            }
        })
    }

    /**
     * Submits the coupon redemption body and returns the resulting Subscription. The success,
     * error and transport handling are the same as in checkCoupon.
     */
    fun redeemCoupon(body: CouponRedeemRqb, callback: ApiCallback<Subscription>?) {
        Log.d(TAG, "couponRedeem() called with: body = $body, callback = $callback")

        val apiCall = apiEndpoint.couponRedeem(body)
        apiCall.enqueue(object : Callback<Subscription> {
            override fun onResponse(call: Call<Subscription>, response: Response<Subscription>) {
                Log.d(TAG, "couponRedeem: onResponse() called with: call = $call, response = $response")

                val errorMessage = ApiErrorUtils.getErrorMessage(response.errorBody())
                val callInfo = CallInfo(response.code(), errorMessage)

                if (response.isSuccessful) {
                    callback?.onSuccess(response.body(), callInfo)
                } else {
                    callback?.onFailure(Throwable(errorMessage), callInfo)
                }
            }

            override fun onFailure(call: Call<Subscription>, t: Throwable) {
                Log.d(TAG, "couponRedeem: onFailure() called with: call = $call, t = $t")
                callback?.onFailure(t, null)
            }
        })
    }

    /**
     * Requests one page of packages using the given filters. Null filters are passed through to
     * the endpoint, and the caller's offset and limit control paging.
     */
    fun getPackages(
        status: String?,
        packageType: String?,
        packageId: String?,
        catalogId: String?,
        offset: Int,
        limit: Int,
        category: String?,
        callback: ApiCallback<PackageListRsp>?
    ) {
        // This log line leaves out the category argument, even though category is sent with the
        // request.
        Log.d(TAG, "getPackages() called with: status = $status, packageType = $packageType, packageId = $packageId, catalogId = $catalogId, offset = $offset, limit = $limit, callback = $callback")

        // The endpoint takes category last, after offset and limit, which differs from this
        // method's parameter order; the mapping has to be kept in sync if either signature
        // changes.
        val apiCall = apiEndpoint.getPackages(status, packageType, packageId, catalogId, offset, limit,category)
        apiCall.enqueue(object : Callback<PackageListRsp> {
            override fun onResponse(call: Call<PackageListRsp>, response: Response<PackageListRsp>) {
                Log.d(TAG, "getPackages: onResponse() called with: call = $call, response = $response")

                val errorMessage = ApiErrorUtils.getErrorMessage(response.errorBody())
                val callInfo = CallInfo(response.code(), errorMessage)

                if (response.isSuccessful) {
                    callback?.onSuccess(response.body(), callInfo)
                } else {
                    callback?.onFailure(Throwable(errorMessage), callInfo)
                }
            }

            override fun onFailure(call: Call<PackageListRsp>, t: Throwable) {
                Log.d(TAG, "getPackages: onFailure() called with: call = $call, t = $t")
                callback?.onFailure(t, null)
            }
        })
    }

    /**
     * Requests one page of payment history filtered by state. SubsRepoImpl calls it with state
     * "SUCCEEDED", offset 0 and limit 50.
     */
    fun getPaymentHistory(
        state: String?,
        offset: Int,
        limit: Int,
        callback: ApiCallback<PaymentHistoryRsp>?
    ) {
        Log.d(TAG, "getPaymentHistory() called with: state = $state, offset = $offset, limit = $limit, callback = $callback")

        val apiCall = apiEndpoint.getPaymentHistory(state, offset, limit)
        apiCall.enqueue(object : Callback<PaymentHistoryRsp> {
            override fun onResponse(call: Call<PaymentHistoryRsp>, response: Response<PaymentHistoryRsp>) {
                Log.d(TAG, "getPaymentHistory: onResponse() called with: call = $call, response = $response")

                val errorMessage = ApiErrorUtils.getErrorMessage(response.errorBody())
                val callInfo = CallInfo(response.code(), errorMessage)

                if (response.isSuccessful) {
                    callback?.onSuccess(response.body(), callInfo)
                } else {
                    callback?.onFailure(Throwable(errorMessage), callInfo)
                }
            }

            override fun onFailure(call: Call<PaymentHistoryRsp>, t: Throwable) {
                Log.d(TAG, "getPaymentHistory: onFailure() called with: call = $call, t = $t")
                callback?.onFailure(t, null)
            }
        })
    }

    /**
     * Fetches the user's subscriptions. Unlike the other requests, it also saves the response
     * before notifying the caller.
     */
    fun getSubscriptions(callback: ApiCallback<SubsInfoRsp>?) {
        Log.d(TAG, "getSubscriptions() called with: callback = $callback")

        val apiCall = apiEndpoint.getSubscriptions()
        apiCall.enqueue(object : Callback<SubsInfoRsp> {
            override fun onResponse(call: Call<SubsInfoRsp>, response: Response<SubsInfoRsp>) {
                Log.d(TAG, "getSubscriptions: onResponse() called with: call = $call, response = $response")

                val errorMessage = ApiErrorUtils.getErrorMessage(response.errorBody())
                val callInfo = CallInfo(response.code(), errorMessage)

                if (response.isSuccessful) {
                    // The save happens before the callback, so code running in onSuccess can
                    // already read the saved info. Error and transport failures leave it
                    // unchanged.
                    SubscriptionUtils.saveSubsInfo(response.body())
                    callback?.onSuccess(response.body(), callInfo)
                } else {
                    callback?.onFailure(Throwable(errorMessage), callInfo)
                }
            }

            override fun onFailure(call: Call<SubsInfoRsp>, t: Throwable) {
                Log.d(TAG, "getSubscriptions: onFailure() called with: call = $call, t = $t")
                callback?.onFailure(t, null)
            }
        })
    }

    /**
     * Fetches the TVOD content list the user is eligible for, using the same success, error and
     * transport handling as the other requests, without saving anything.
     */
    fun getEligibleTvodContents(callback: ApiCallback<tvodListRsp>?) {
        Log.d(TAG, "getUserEligibleTvodContentList() called with: callback = $callback")

        val apiCall = apiEndpoint.getUserEligibleTvodContentList()
        apiCall.enqueue(object : Callback<tvodListRsp> {
            override fun onResponse(call: Call<tvodListRsp>, response: Response<tvodListRsp>) {
                Log.d(TAG, "getUserEligibleTvodContentList: onResponse() called with: call = $call, response = $response")

                val errorMessage = ApiErrorUtils.getErrorMessage(response.errorBody())
                val callInfo = CallInfo(response.code(), errorMessage)

                if (response.isSuccessful) {
                    callback?.onSuccess(response.body(), callInfo)
                } else {
                    callback?.onFailure(Throwable(errorMessage), callInfo)
                }
            }

            // As in every method here, a failure before any HTTP response passes a null CallInfo.
            override fun onFailure(call: Call<tvodListRsp>, t: Throwable) {
                Log.d(TAG, "getUserEligibleTvodContentList: onFailure() called with: call = $call, t = $t")
                callback?.onFailure(t, null)
            }
        })
    }

    companion object {
        private const val TAG = "SubscriptionCallImpl"
    }
}
