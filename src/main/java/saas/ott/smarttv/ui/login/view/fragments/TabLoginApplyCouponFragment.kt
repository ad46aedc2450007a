/*
 * Shows a coupon-redeem screen that asks a user without a subscription to redeem a coupon or
 * re-check their subscription, and reacts to the results from two presenters. When the view is
 * created, it writes a premium notice with bold parts and starts a pending-subscription check
 * behind a loading indicator. The two buttons start an on-demand subscription check or a coupon
 * redemption. Results come back through the SubscriptionView callbacks, which hide the loading
 * indicator and then show a pending status, a message or a dialog, or navigate back through the
 * LoginNavigator taken from the host activity. Successful and failed purchases also report
 * analytics before their dialog appears.
 */
package saas.ott.smarttv.ui.login.view.fragments

import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LoginBaseBinding
import events.SubscriptionEvents
import app.model.PaymentInfo
import login.LoginNavigator
import app.subscription.PaymentMethod
import app.subscription.PurchaseResult
import payment.SubscriptionHost
import app.subscription.SubscriptionPresenter
import appprefs.AppPreferencesHelper
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.data.network.presenter.SubscriptionPresenter as SubscriptionCheckPresenter
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.ui.subscription.model.PackageItem
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.package_list.PackageListPresenterImpl
import saas.ott.smarttv.ui.subscription.repo.SubsRepoImpl
import saas.ott.smarttv.ui.subscription.utils.CouponUtils
import saas.ott.smarttv.ui.subscription.utils.PackageUtils
import saas.ott.smarttv.ui.subscription.utils.SubscriptionDialogs
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.UserSession
import app.subscription.view.SubscriptionChecker
import app.subscription.view.SubscriptionView

/**
 * Implements two interfaces that are both named SubscriptionView, from different packages, so the
 * callbacks below serve both the package-list presenter and the subscription checker.
 */
class TabLoginApplyCouponFragment : BaseFragment(), SubscriptionView, app.subscription.SubscriptionView {
    private val tag: String = "TabLoginApplyCouponFragment"
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
     * nothing once the view is gone.
     */
    private var binding: LoginBaseBinding? = null
    /**
     * Also cleared in onDestroyView, after which navigateBack calls do nothing.
     */
    private var listener: LoginNavigator?= null
    /**
     * Assigned only in onCreateView, and onDestroy reads it, so onDestroy throws
     * UninitializedPropertyAccessException if no view was ever created.
     */
    private lateinit var presenter: SubscriptionPresenter
    private var subscriptionPresenter: SubscriptionChecker?= null

    override fun getLayoutResId(): Int = R.layout.fragment_tab_apply_coupon


    override fun onActivityCreated(savedInstanceState: Bundle?, ) {
        super.onActivityCreated(savedInstanceState)
        // If the activity is non-null and does not implement LoginNavigator, the cast throws
        // ClassCastException.
        listener = activity as LoginNavigator?
    }

    companion object {
        /**
         * The instance lives in the companion, so every getInstance call in the process returns
         * the same fragment object.
         */
        private var instance: TabLoginApplyCouponFragment? = null
        /**
         * In this file it is only read, by trackSubscriptionAnalytics, when no Subscription object
         * is available.
         */
        var planInfo: PackageItem?= null

        fun getInstance(): Fragment? {
            if (instance == null) {
                instance = TabLoginApplyCouponFragment()
            }
            return instance
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(activity != null)
            // launchWhenCreated holds the block until the activity is at least CREATED, and
            // preferencesHelper is assigned only when the context implements SubscriptionHost.
            activity!!.lifecycleScope.launchWhenCreated {
                if(context is SubscriptionHost) {
                    preferencesHelper = AppPreferencesHelper(activity)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(),
            container, false)

        // A new presenter is built on each view creation and gets preferencesHelper as it is at
        // this moment.
        presenter = PackageListPresenterImpl(this, SubsRepoImpl(), preferencesHelper)
        subscriptionPresenter = SubscriptionCheckPresenter(this)
        DebugLog.logDebug(pageNameTag, simpleClassName)

        // Binds the listeners before the root is returned, so the buttons respond as soon as they
        // are shown.
        bindClickListeners()
        Log.d(tag, "onCreateView: consrc: "+ SessionMemory.getContentSource())
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The notice is written first because a pending-subscription result can later overwrite
        // errorText and hide the form.
        showPremiumNotice()
        startPendingCheck()
    }

    private fun startPendingCheck(){
        // The loading indicator stays up until a checker callback that calls hideLoading arrives.
        showLoading()
        subscriptionPresenter?.checkPendingSubscription()
    }


    override fun onDestroy() {
        // The presenter is detached before super.onDestroy.
        presenter.onDetachView()
        super.onDestroy()
    }
    private fun bindClickListeners() {
        // registerButton starts the on-demand subscription check, and signInButton redeems the
        // coupon.
        binding?.registerButton?.setOnClickListener { view: View? -> onSubscribeOnDemandClick(this, view) }
        binding?.signInButton?.setOnClickListener { view: View? -> onApplyCouponClick(this, view) }
    }

    private fun onSubscribeOnDemandClick(obj: TabLoginApplyCouponFragment, view: View?) {
        obj.checkOnDemandSubscription()
    }
    private fun onApplyCouponClick(obj: TabLoginApplyCouponFragment, view: View?) {
        obj.redeemCoupon()
    }

    private fun showPremiumNotice() {
        // When neither mode check returns true, errorText keeps whatever text the layout gave it.
        if (CommonUtils.isNonKidsMode()) {
            binding?.errorText?.let {
                val builder = SpannableStringBuilder()
                    .append("To continue, please buy premium subscription from ")
                // appStart is the prefix length, 50, so the bold span covers exactly the app-name
                // segment, including its newline; SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended
                // later from becoming bold.
                val appStart = builder.length
                builder.append("StreamOne \napp ")
                builder.setSpan(StyleSpan(Typeface.BOLD), appStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("or visit ")
                // linkStart marks where the address text begins, so only that final segment is
                // bolded.
                val linkStart = builder.length
                builder.append("streamone.example/subscribe.")
                builder.setSpan(StyleSpan(Typeface.BOLD), linkStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.text = builder
            }
        } else if (CommonUtils.isKidsMode()) {
            binding?.errorText?.let {
                val builder = SpannableStringBuilder()
                    .append("To continue, please buy premium subscription from ")
                val appStart = builder.length
                builder.append("WatchPlus \napp ")
                builder.setSpan(StyleSpan(Typeface.BOLD), appStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("or visit ")
                val linkStart = builder.length
                builder.append("watchplus.example/subscribe.")
                builder.setSpan(StyleSpan(Typeface.BOLD), linkStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.text = builder
            }
        }
    }

    /**
     * Displays a dialog indicating that the subscription has been canceled.
     *
     * @param payMethod The payment method used for the subscription.
     * @param gatewayName The name of the payment gateway.
     * @param msg An optional message to display in the dialog. If not provided, a default message will be used.
     */
    private fun showCancelDialog(payMethod: PaymentMethod, gatewayName: String?, msg: String?) {
        Log.d(tag, "showSubscriptionCancelDialog() called with: payMethod = $payMethod, gatewayName = $gatewayName, msg = $msg")
        val dialogTitle = resources.getString(R.string.info)
        // When msg is null, the dialog shows the default canceled text; payMethod and gatewayName
        // are only logged.
        val dialogTxt = msg ?: resources.getString(R.string.subs_canceled_txt)
        val isCloseEnabled = false
        val isVertical = false
        // The OK callback is empty, so closing the dialog leaves this screen as it is.
        val okCallback: SubscriptionDialogs.OkCallback = object : SubscriptionDialogs.OkCallback {
            override fun onOkClicked() {
            }
        }
        SubscriptionDialogs
            .showDialog(
                context, dialogTitle, dialogTxt,
                isCloseEnabled, isVertical, okCallback
            )
    }


    /**
     * The text is chosen in order: the generic failure string, then reason if it is non-empty,
     * then for COUPON the invalid-coupon string when CouponUtils flags the reason; for example,
     * COUPON with reason "X" that is not flagged shows "X".
     */
    private fun showFailureDialog(payMethod: PaymentMethod, gatewayName: String?, msg: String?, reason: String?) {
        var dialogTitle = resources.getString(R.string.info)
        var dialogTxt = resources.getString(R.string.subs_error_subscription_failed)
        if (!reason.isNullOrEmpty()) {
            dialogTxt = reason
        }
        when (payMethod) {
            PaymentMethod.COUPON -> {
                dialogTitle = resources.getString(R.string.info)
                if (CouponUtils.INSTANCE.isInvalidCoupon(reason)) {
                    dialogTxt = resources.getString(R.string.invalid_coupon_error)
                }
            }
            else -> {}
        }
        // Unlike the other dialogs, this one has close enabled and no OK callback.
        SubscriptionDialogs
            .showDialog(
                context, dialogTitle, dialogTxt,
                true, false, null
            )
    }



    /**
     * Displays a dialog indicating that the subscription is pending.
     *
     * @param payMethod The payment method used for the subscription.
     * @param msg An optional message to display in the dialog. If not provided, a default message will be used.
     */
    private fun showPendingDialog(payMethod: PaymentMethod, msg: String?) {
        Log.d(tag, "showSubscriptionPendingDialog() called with: payMethod = $payMethod, msg = $msg")
        // The pending dialog uses its own title, not the generic info title the other dialogs use.
        val dialogTitle = resources.getString(R.string.payment_processing)
        // A null msg falls back to the pending-payment text.
        val dialogTxt = msg ?: resources.getString(R.string.payment_pending)
        val isCloseEnabled = false
        val isVertical = false
        val okCallback: SubscriptionDialogs.OkCallback = object : SubscriptionDialogs.OkCallback {
            override fun onOkClicked() {
            }
        }
        SubscriptionDialogs
            .showDialog(
                context, dialogTitle, dialogTxt,
                isCloseEnabled, isVertical, okCallback
            )
    }


    /**
     * Displays a success dialog indicating that the subscription has been updated.
     *
     * @param payMethod The payment method used for the subscription.
     * @param duration The duration of the subscription.
     * @param expiryDate The expiration date of the subscription.
     * @param isRecurring Indicates whether the subscription is recurring.
     */
    private fun showSuccessDialog(
        payMethod: PaymentMethod, duration: String?,
        expiryDate: String?, isRecurring: Boolean
    ) {
        Log.d(tag, "showSubscriptionSuccessDialog() called with: payMethod = $payMethod, duration = $duration, expiryDate = $expiryDate, isRecurring = $isRecurring")
        val dialogTitle = resources.getString(R.string.info)
        // The text is fixed; duration, expiryDate and isRecurring only reach the log line above.
        val dialogTxt =
            resources.getString(R.string.subs_subscription_updated)
        val isCloseEnabled = false
        val isVertical = false
        val okCallback: SubscriptionDialogs.OkCallback = object : SubscriptionDialogs.OkCallback{
            override fun onOkClicked() {
                // Confirming a successful subscription leaves this screen.
                listener?.navigateBack()
            }
        }
        SubscriptionDialogs
            .showDialog(
                context, dialogTitle, dialogTxt,
                isCloseEnabled, isVertical, okCallback
            )
    }


    private fun checkOnDemandSubscription() {
        // Loading is hidden by the checker's callbacks, such as onSubscriptionSuccess() or
        // onSubscriptionFailure(message).
        showLoading()
        subscriptionPresenter?.checkUserSubscriptionOnDemand()
    }


    /**
     * Tracks the analytics related to the subscription.
     *
     * @param isSuccess Indicates whether the subscription was successful.
     * @param payMethod The payment method used for the subscription.
     * @param gatewayName The name of the payment gateway.
     * @param subscription The subscription object containing subscription details.
     */
    private fun trackSubscriptionAnalytics(
        isSuccess: Boolean,
        payMethod: PaymentMethod,
        gatewayName: String?,
        subscription: Subscription?
    ) {
        Log.d(tag, "trackAnalytics() called with: payMethod = $payMethod, gatewayName = $gatewayName, subscription = $subscription")
        // Failure logs the failed page, reports it and returns before any package lookup or
        // payment tracking.
        if (!isSuccess) {
            logPage("page_subscription_failed", null)
            SubscriptionEvents.getInstance().reportFailure()
            return
        }
        val packageMap = PackageUtils.getPackageMap()
        Log.d(tag, "trackAnalytics: $packageMap")
        logPage("page_subscription_success", null)
        SubscriptionEvents.getInstance().reportSuccess()
        // With no subscription, the payment is attributed to the companion planInfo; if that is
        // null, both id and readableId are null.
        if (subscription == null) {
            val paymentInfo = PaymentInfo(
                planInfo?.id,
                null, planInfo?.readableId, gatewayName,
                null, null, null, null
            )
            AnalyticsTracker.trackPayment(
                UserSession.getUserInfo(),
                paymentInfo, AppStore.category
            )
        } else {
            val packageId: String? = subscription.packageId
            // readableId comes from the package matching subscription.packageId, and it is null
            // when PackageUtils finds no item.
            val item = PackageUtils.getPackageItem(packageId)
            val paymentInfo = PaymentInfo(
                packageId, null,
                item?.readableId, gatewayName, null, null, null, null
            )
            AnalyticsTracker.trackPayment(
                UserSession.getUserInfo(),
                paymentInfo, AppStore.category
            )
        }
    }


    private fun redeemCoupon() {
        // Only an empty string is rejected; whitespace is not trimmed and is sent as typed.
        val inputCoupon = binding?.emailInput?.text.toString()
        if (inputCoupon.isEmpty()) {
            showMessage(resources.getString(R.string.enter_coupon))
            return
        }
        showLoading()
        // Coupon outcomes arrive in onCouponRedeemSuccess or onCouponRedeemFailure.
        presenter.subscribeWithCoupon(inputCoupon)
    }
   private fun showPendingStatus(sub: Subscription?) {
        // A null subscription leaves the screen unchanged.
        sub?.let {
            var txt: String? = null
            // Any state not listed leaves txt null, so errorText is cleared while the form is
            // still hidden.
            when (it.state) {
                "UNPAID", "RECURRINGFAILED", "PAYMENTPENDING" -> txt = getString(R.string.payment_pending)
                "PENDING", "HOLD" -> txt = getString(R.string.payment_hold)
            }
            binding?.errorText?.text=txt
            // Hiding formLayout removes the coupon input and buttons, so a user with a pending
            // subscription cannot redeem another coupon here.
            binding?.formLayout?.visibility = View.GONE
        }
    }

    //////////////////////////////////////////
    /// SUBSCRIPTION CALLBACK
    //////////////////////////////////////////
    override fun onGetPackageList(packageList: List<PackageItem>?) {
        TODO("Not yet implemented")
    }

    override fun onGetPackageListFailure(error: String?) {
        TODO("Not yet implemented")
    }

    override fun onGetSubscriptionInfo(filteredSubsList: List<Subscription>?,
        filteredPaymentList: List<Subscription>?
    ) {
        TODO("Not yet implemented")
    }

    override fun onGetSubscriptionInfoFailure(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun onGetTvodPackage(packageItem: PackageItem?) {
        TODO("Not yet implemented")
    }

    override fun onCouponRedeemSuccess(subscription: Subscription) {
        Log.d(tag, "onCouponRedeemSuccess() called with: subscription = "+subscription)
        showLoading()
        // This local val shadows the presenter field; it is a repository used only to refresh
        // subscriptions.
        val presenter = SubsRepoImpl()
        presenter.fetchSubscriptions(object : ApiCallback<SubsInfoRsp?> {
            override fun onFailure(th: Throwable, apiName: CallInfo?) {
                // Failure and success both end in the same COUPON success path with the redeemed
                // subscription, so a failed refresh does not turn a redeemed coupon into an error.
                onSubscriptionSuccess(
                    PaymentMethod.COUPON, "COUPON",
                    subscription
                )
            }

            // The response is not read; only the completion of the call matters.
            override fun onSuccess(response: SubsInfoRsp?, apiName: CallInfo?) {
                onSubscriptionSuccess(
                    PaymentMethod.COUPON, "COUPON",
                    subscription
                )
            }
        })
    }

    override fun onCouponRedeemFailure(message: String?) {
        Log.d(tag, "onCouponRedeemFailure() called with: msg = "+message)
        // The message is passed as both msg and errMsg, so showFailureDialog treats it as the
        // reason and can map it to the invalid-coupon text.
        onSubscriptionFailure(PaymentMethod.COUPON, "COUPON", message, message)
    }

    override fun onUserHasPendingSubscription(sub: Subscription?) {
        hideLoading()
        showPendingStatus(sub)
    }

    override fun onBlockAccess(message: String?) {
        hideLoading()
        // A null or empty message falls back to the server_error string.
        if (message != null && message.isNotEmpty()) {
            showMessage(message)
        } else {
            showMessage(R.string.server_error)
        }
    }

    override fun onInvalidToken(message: String?) {
        hideLoading()
        // An invalid token only hides loading and leaves the screen.
        listener?.navigateBack()
    }

    /**
     * This no-argument overload answers the checker; the overload below handles completed
     * purchases with payment details.
     */
    override fun onSubscriptionSuccess() {
        hideLoading()
        listener?.navigateBack()
    }

    override fun onSubscriptionFailure(message: String?) {
        hideLoading()
        if (message != null && !message.isEmpty()) {
            showMessage(message)
        } else {
            showMessage(R.string.server_error)
        }
    }

    override fun onSubscriptionSuccess(
        payMethod: PaymentMethod, paymentGateway: String?, subscription: Subscription?
    ) {
        Log.d(tag, "onSubscriptionSuccess() called with: payMethod = "+payMethod+", gatewayName = "+paymentGateway+", subscription = "+ subscription)
        hideLoading()
        // Analytics are recorded before the store package items are fetched and before the dialog
        // appears.
        trackSubscriptionAnalytics(true, payMethod, paymentGateway, subscription)
        PackageUtils.fetchStoreInvoicePackItems2()
        // Without a subscription the dialog gets no dates; with one, a short message appears first
        // and the formatted expiry date is passed through, though the dialog text is fixed.
        if (subscription == null) {
            showSuccessDialog(payMethod, null, null, false)
        } else {
            showMessage("Subscription success")
            showSuccessDialog(
                payMethod, "", SubscriptionUtils
                    .formatDate(subscription.expiryDate), subscription.isRecurringEnabled
            )
        }
    }

    override fun onSubscriptionFailure(
        payMethod: PaymentMethod,
        paymentGateway: String?,
        msg: String?,
        errMsg: String?
    ) {
        Log.i(tag, "onSubscriptionFailure() called with: payMethod = "+payMethod+", gatewayName = "+paymentGateway+", msg = "+msg+", reason = "+errMsg)
        hideLoading()
        // No subscription is passed because the failure branch of trackSubscriptionAnalytics
        // returns before reading it.
        trackSubscriptionAnalytics(false, payMethod, paymentGateway, null)
        showFailureDialog(payMethod, paymentGateway, msg, errMsg)
    }

    override fun onSubscriptionPending(
        payMethod: PaymentMethod,
        gatewayName: String?,
        msg: String?,
        status: PurchaseResult
    ) {
        Log.d(tag, "onSubscriptionPending() called with: payMethod = "+payMethod+", gatewayName = "+gatewayName+", msg = "+msg)
        hideLoading()
        showPendingDialog(payMethod, msg)
    }

    override fun onSubscriptionCancel(
        payMethod: PaymentMethod,
        gatewayName: String?,
        msg: String?
    ) {
        Log.d(tag, "onSubscriptionCancel() called with: payMethod = "+payMethod+", gatewayName = "+gatewayName+", msg = "+msg)
        hideLoading()
        showCancelDialog(payMethod, gatewayName, msg)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to this tab counts as a new page view.
        AnalyticsUtils.logPage2(requireActivity(), "no_premium_tv", null)
        Log.d(tag, "btnApplyCoupon() called "+AppStore.selectedContent?.analytics)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these releases the views and activity, and any later callback reaches them only
        // through null-checked access that does nothing.
        binding = null
        listener = null
    }

}
