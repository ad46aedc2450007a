/*
 * Connects the subscription repository to a SubscriptionView. Each of the three checks creates a
 * fresh SubsRepoImpl, starts a fetch with an anonymous callback, and turns the callback's outcome
 * into view calls. The presenter keeps no state besides the view, so the checks can run in any
 * order and more than once. Results reach the caller only through the view's methods.
 */
package saas.ott.smarttv.data.network.presenter

import app.subscription.view.SubscriptionChecker
import app.subscription.view.SubscriptionView
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.repo.SubsRepoImpl
import saas.ott.smarttv.ui.subscription.repo.SubscriptionRepository
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils
import saas.ott.smarttv.utils.TestConfig

class SubscriptionPresenter(
    private val view: SubscriptionView
): SubscriptionChecker {

    /**
     * Check if user has pending subscription
     */
    override fun checkPendingSubscription() {

        // Both success callbacks ignore the lists they receive and read the pending subscription
        // from SubscriptionUtils instead. hideLoading runs in all three callbacks, so loading is
        // cleared whether or not anything is pending or the fetch fails.
        SubsRepoImpl().fetchSubscriptionsWithCallback(object : SubscriptionRepository.SubscriptionCallback {
            override fun onRegularSubscription(
                subscription: List<Subscription>,
                activeSubs: List<Subscription>?,
                hasPending: Boolean
            ) {
                if (hasPending) {
                    val currentSubscription = SubscriptionUtils.getCurrentSubscription()
                    view.onUserHasPendingSubscription(currentSubscription)
                }
                view.hideLoading()
            }

            override fun onNoRegularSubscription(
                message: String?,
                pendingSubs: List<Subscription>?,
                hasPending: Boolean) {
                if (hasPending) {
                    val currentSubscription = SubscriptionUtils.getCurrentSubscription()
                    view.onUserHasPendingSubscription(currentSubscription)
                }
                view.hideLoading()
            }

            override fun onFailure(error: String?, callInfo: CallInfo?) {
                view.hideLoading()
            }
        })
    }

    /**
     * Fetch the subscription info and pass the filtered lists to the view
     */
    override fun checkSubscriptionInfo() {

        // The same rsp?.items goes through both filters, so a null response or null items reaches
        // each filter as null. On failure only the throwable's message is forwarded.
        SubsRepoImpl().fetchSubscriptions(object : ApiCallback<SubsInfoRsp> {
            override fun onSuccess(rsp: SubsInfoRsp?, callInfo: CallInfo?) {
                val subscriptions = SubscriptionUtils.filterSubscriptions(rsp?.items)
                val paidVideos = SubscriptionUtils.filterPayPerView(rsp?.items)
                view.onGetSubscriptionInfo(subscriptions, paidVideos)
            }

            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                view.onGetSubscriptionInfoFailure(th.message)
            }
        })
    }

    /**
     * Check if we can view OnDemand
     */
    override fun checkUserSubscriptionOnDemand() {
        // Having a regular subscription means success whatever the pending flag says. Having none
        // reports failure with the repository's message.
        SubsRepoImpl().fetchSubscriptionsWithCallback(object : SubscriptionRepository.SubscriptionCallback {
            override fun onNoRegularSubscription(
                message: String?,
                pendingSubs: List<Subscription>?,
                hasPending: Boolean)
            {
                view.onSubscriptionFailure(message)
            }

            override fun onRegularSubscription(
                subscription: List<Subscription>,
                activeSubs: List<Subscription>?,
                hasPending: Boolean)
            {
                view.onSubscriptionSuccess()
            }

            override fun onFailure(error: String?, callInfo: CallInfo?) {
                // A 401 becomes an invalid-token event only while TestConfig is enabled, and the
                // return then skips the generic failure. With TestConfig disabled, or with a null
                // callInfo, a 401 falls through to onSubscriptionFailure(error).
                if (TestConfig.isTestConfigEnabled()) {
                    callInfo?.let {
                        if (it.code == 401) {
                            view.onInvalidToken(error)
                            return
                        }
                    }
                }
                // Otherwise, just call onSubscriptionFailure
                view.onSubscriptionFailure(error)
            }
        })
    }

}
