/*
 * Drives the package-list and coupon flows. Each public method shows loading on the view and calls
 * a repository asynchronously. The matching callback hides loading and reports the outcome through
 * the view. getPackageList looks up the content first and picks a pay-per-view list when it is a
 * TVOD item with an id, falling back to the regular subscription list otherwise or on failure.
 * subscribeWithCoupon validates a coupon and, when it qualifies, chains into couponConsume to
 * redeem it against the first returned package. The view is nullable, so every UI call is silently
 * skipped when it is absent.
 */
package saas.ott.smarttv.ui.subscription.package_list

import android.util.Log
import appprefs.PreferencesHelper
import saas.ott.smarttv.ui.base.BasePresenter
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.subscription.model.CouponRedeemRqb
import saas.ott.smarttv.ui.subscription.model.CouponRsp
import saas.ott.smarttv.ui.subscription.model.PackageListRsp
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.repo.ContentRepo
import saas.ott.smarttv.ui.subscription.repo.SubscriptionRepository
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils
import saas.ott.smarttv.utils.AppConstants
import saas.ott.smarttv.utils.CommonUtils
import app.subscription.SubscriptionPresenter
import app.subscription.SubscriptionView

/**
 * Holds the view and repository for its lifetime; the preferences are passed only to the base
 * presenter.
 */
class PackageListPresenterImpl(
    val view: SubscriptionView?,
    private val repo: SubscriptionRepository,
    preferencesHelper: PreferencesHelper,
) : BasePresenter(preferencesHelper), SubscriptionPresenter {

    companion object {
        private const val TAG = "PackageListPresenter"
    }

    /**
     * Redeems a coupon for one package under the given transaction id; the request also carries
     * the country code and the master id of the currently selected content, which is null when no
     * content or analytics is set.
     */
    override fun couponConsume(packageId: String, transactionId: String, coupon: String) {
        Log.d(
            TAG,
            "couponConsume() called with: packageId = $packageId, transactionId = $transactionId, coupon = $coupon"
        )
        view?.showLoading()

        val rqb = CouponRedeemRqb(
            packageId,
            transactionId,
            CommonUtils.getCountryCode(),
            coupon,
            AppStore.selectedContent?.analytics?.masterId
        )
        repo.redeemCoupon(rqb, object : ApiCallback<Subscription> {
            override fun onFailure(
                throwable: Throwable,
                callInfo: CallInfo?,
            ) {
                Log.d(TAG, "couponConsume: onFailure() called with: th = $throwable, callInfo = $callInfo")
                view?.hideLoading()
                view?.onCouponRedeemFailure(throwable.message)
            }

            override fun onSuccess(
                subscription: Subscription?,
                callInfo: CallInfo?,
            ) {
                Log.d(TAG, "couponConsume: onSuccess() called with: data = $subscription, callInfo = $callInfo")
                view?.hideLoading()

                // A successful call with no body is still treated as a failure, with the call info
                // message as the reason.
                if (subscription == null) {
                    view?.onCouponRedeemFailure(callInfo?.message)
                } else {
                    view?.onCouponRedeemSuccess(subscription)
                }
            }
        })
    }

    /**
     * A null id goes straight to the regular list. Otherwise the list type depends on the fetched
     * content, and the chosen list method shows loading again and hides it in its own callback.
     */
    override fun getPackageList(bongoId: String?) {
        Log.d(TAG, "getPackageList() called with: bongoId = $bongoId")
        view?.showLoading()
        if (bongoId == null) {
            getPackageListRegular()
        } else {
            ContentRepo().fetchFirstContent(bongoId, object : ApiCallback<ContentItem> {

                // A failed lookup is not reported to the view; the regular list is loaded instead.
                override fun onFailure(throwable: Throwable, callInfo: CallInfo?) {
                    Log.d(TAG, "getPackageList: onFailure() called with: th = $throwable, callInfo = $callInfo")
                    getPackageListRegular()
                }

                override fun onSuccess(item: ContentItem?, callInfo: CallInfo?) {
                    Log.d(TAG, "getPackageList: onSuccess() called with: data = $item, callInfo = $callInfo")

                    // Example: a TVOD item with id "abc" loads pay-per-view packages for "abc",
                    // while a TVOD item with a null id or any non-TVOD item loads subscription
                    // packages.
                    if (item != null && item.isTvod && item.id != null) {
                        getPackageListTvod(item.id)
                    } else {
                        getPackageListRegular()
                    }
                }
            })
        }
    }

    /**
     * Requests packages with status ACTIVE and type SUBSCRIPTION, passing null where the TVOD
     * variant passes the content id.
     */
    override fun getPackageListRegular() {
        Log.d(TAG, "getPackageListRegular() called")
        view?.showLoading()

        repo.purchaseSubscription(
            "ACTIVE",
            "SUBSCRIPTION",
            null,
            null,
            0,
            20,
            null,
            object : ApiCallback<PackageListRsp> {

                override fun onFailure(throwable: Throwable, callInfo: CallInfo?) {
                    Log.d(TAG, "getPackageListRegular: onFailure() called with: th = $throwable, callInfo = $callInfo")
                    view?.hideLoading()
                    // Every failure is reported with a generic message rather than the throwable's
                    // text.
                    view?.onGetPackageListFailure(AppConstants.ErrorMessages.ERROR_MSG_SOMETHING_WRONG)
                }

                override fun onSuccess(rsp: PackageListRsp?, callInfo: CallInfo?) {
                    Log.d(TAG, "getPackageListRegular: onSuccess() called with: data = $rsp, callInfo = $callInfo")
                    view?.hideLoading()
                    // A null response forwards null packages to the view instead of reporting a
                    // failure.
                    view?.onGetPackageList(rsp?.packages)
                }
            }
        )
    }

    /**
     * Same request as the regular list, but with type PAY_PER_VIEW and the content id as the
     * fourth argument.
     */
    override fun getPackageListTvod(contentUuid: String?) {
        Log.d(TAG, "getPackageListTvod() called with: contentUuid = $contentUuid")
        view?.showLoading()

        repo.purchaseSubscription(
            "ACTIVE",
            "PAY_PER_VIEW",
            null,
            contentUuid,
            0,
            20,
            null,
            object : ApiCallback<PackageListRsp> {

                override fun onFailure(throwable: Throwable, callInfo: CallInfo?) {
                    Log.d(TAG, "getPackageListTvod: onFailure() called with: th = $throwable, callInfo = $callInfo")
                    view?.hideLoading()
                    view?.onGetPackageListFailure(AppConstants.ErrorMessages.ERROR_MSG_SOMETHING_WRONG)
                }

                override fun onSuccess(rsp: PackageListRsp?, callInfo: CallInfo?) {
                    Log.d(TAG, "getPackageListTvod: onSuccess() called with: data = $rsp, callInfo = $callInfo")
                    view?.hideLoading()
                    view?.onGetPackageList(rsp?.packages)
                }
            }
        )
    }

    /**
     * Checks the coupon first, then redeems it through couponConsume only when it returns at least
     * one package and is not a partial percentage discount. Loading is hidden before that call,
     * which shows it again.
     */
    override fun subscribeWithCoupon(coupon: String) {
        Log.d(TAG, "subscribeWithCoupon() called with: coupon = $coupon")

        view?.showLoading()
        repo.checkRegularSubscription(coupon, object : ApiCallback<CouponRsp> {

            override fun onFailure(throwable: Throwable, callInfo: CallInfo?) {
                Log.d(TAG, "subscribeWithCoupon: onFailure() called with: th = $throwable, callInfo = $callInfo")
                view?.hideLoading()
                view?.onCouponRedeemFailure(AppConstants.ErrorMessages.REASON_INVALID_COUPON) //reason invalid coupon
            }

            override fun onSuccess(rsp: CouponRsp?, callInfo: CallInfo?) {
                Log.d(TAG, "subscribeWithCoupon: onSuccess() called with: data = $rsp, callInfo = $callInfo")
                view?.hideLoading()

                if (rsp == null) {
                    view?.onCouponRedeemFailure(AppConstants.ErrorMessages.REASON_INVALID_COUPON) //reason invalid coupon
                    return
                }

                val pack = rsp.packages
                if (pack.isNullOrEmpty()) {
                    view?.onCouponRedeemFailure(AppConstants.ErrorMessages.REASON_INVALID_COUPON) //reason invalid coupon
                } else {
                    // Percentage coupons must be exactly 100: type PERCENTAGE with discount 50 is
                    // rejected, while 100 or any other discount type proceeds.
                    if (rsp.discountType == "PERCENTAGE" && rsp.discount != 100) {
                        view?.onCouponRedeemFailure(AppConstants.ErrorMessages.REASON_PARTIAL_DISCOUNT_NOT_ALLOW) //partial discount coupon not allowed
                    } else {
                        // Only the first package is redeemed, with a freshly generated id as the
                        // transaction id.
                        val p = pack[0]
                        couponConsume(p.id, SubscriptionUtils.generateUuid(), rsp.couponCode)
                    }
                }
            }
        })
    }
}
