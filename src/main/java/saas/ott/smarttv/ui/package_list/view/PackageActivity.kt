/*
 * Shows the subscription packages a user can buy and reacts to each purchase outcome reported by a
 * SubscriptionPresenter. onCreate reads the optional TVOD flag and id from the launching Intent
 * and builds the presenter; initView then records the selected content's analytics data and asks
 * for packages. Results come back through the view callbacks, which fill PackageAdapter, show
 * messages, or set AppStore.hasPendingSync and go home. The analytics data lives in the companion,
 * so every instance shares it, and setContentData can also replace it from outside.
 */
package saas.ott.smarttv.ui.package_list.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.AnalyticsEvent
import app.subscription.ContentSubscriptionView
import app.subscription.PaymentMethod
import app.subscription.PurchaseResult
import app.subscription.SubscriptionPresenter
import app.subscription.SubscriptionView
import app.ui.binding.ActivityPackageBinding
import analytics.ContentAnalyticsMapper
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.details.view.DetailsActivity
import saas.ott.smarttv.ui.home.view.HomeActivity
import saas.ott.smarttv.ui.subscription.model.PackageItem
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.package_list.PackageListPresenterImpl
import saas.ott.smarttv.ui.subscription.repo.SubsRepoImpl
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog

class PackageActivity : ui.base.BaseActivity(),
    SubscriptionView,
    ContentSubscriptionView {
    lateinit var binding: ActivityPackageBinding

    /**
     * Assigned in onCreate before initView, because initView ends in requestPackageList, which
     * calls into it; onUnsubscribedUser checks isInitialized for callbacks that arrive earlier.
     */
    private lateinit var presenter: SubscriptionPresenter
    private var context: Context? = null
    private var subscriptionView: ContentSubscriptionView? = null
    private var contentTitle: String = ""
    private var contentCategory: String = ""
    private var bongoId: String? = ""

    private var tvodRequested: Boolean = false
    private var adapter = PackageAdapter()

    /// override funcs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPackageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        // If no content is selected, toString on the null title yields the text "null" rather than
        // an empty string; the category line below behaves the same way.
        contentTitle = AppStore.selectedContent?.title.toString()
        contentCategory = AppStore.category.toString()
        bongoId = intent.getStringExtra("KEY_BONGO_ID")
        // Both extras are set only by the three-argument start; after the one-argument start,
        // bongoId is null and tvodRequested falls back to false.
        tvodRequested = intent.getBooleanExtra("KEY_IS_TVOD", false)
        subscriptionView = this
        // Must come before initView, which makes the first package request through this presenter.
        presenter = PackageListPresenterImpl(this, SubsRepoImpl(), preferencesHelper)
        initView()
    }

    private fun requestPackageList() {
        // Only a TVOD launch passes bongoId; any other launch asks the presenter with null.
        if (isTvodRequested) {
            presenter.getPackageList(bongoId)
        } else {
            presenter.getPackageList(null)
        }
    }

    /// init setup
    private fun initView() {
        // The header row is shown only in kids mode and removed from layout otherwise.
        if (CommonUtils.isKidsMode()) {
            binding.headerView.visibility = View.VISIBLE
        } else {
            binding.headerView.visibility = View.GONE
        }
        binding.packageList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PackageActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = this@PackageActivity.adapter
        }
        Log.d("PackageActivity", "initView: ${AppStore.selectedContent}")
        // Stored before requestPackageList so that isTvodContent and getContentData already see
        // this content when the presenter asks; it overwrites whatever an earlier instance or
        // setContentData left in the shared field.
        currentContentData = ContentAnalyticsMapper.toAnalyticsData(AppStore.selectedContent)
        requestPackageList()
    }

    fun btCloseClick(v: View?) {
        onBackPressed()
    }

    /// subscription callbacks
    override fun onGetPackageList(items: List<PackageItem>?) {
        Log.d("PackageActivity", "onGetPackageList() called with: items = $items")
        // A null or empty list is ignored, so the adapter keeps showing its previous rows instead
        // of being cleared.
        if (items.isNullOrEmpty().not()) {
            adapter.setItems(items!!)
        }

    }

    private fun navigateToHome() {
        HomeActivity.start(this@PackageActivity)
        finish()
    }

    /**
     * A null message is only logged and the user sees nothing.
     */
    override fun onGetPackageListFailure(msg: String?) {
        DebugLog.logDebug("PackageActivity", "onGetPackageListFailure() called with: msg = $msg")
        if (msg != null) {
            showMessage(msg)
        }

    }

    override fun onUserAlreadySubscribed(subscription: Subscription) {
        Log.d("PackageActivity", "onUserAlreadySubscribed() called with: subscription = $subscription")
        // Flags that subscription data needs syncing, shows the notice, then opens home and
        // finishes this activity.
        AppStore.hasPendingSync = true
        showMessage(getString(R.string.already_subscribed))
        navigateToHome()
    }

    override fun onCouponRedeemSuccess(subscription: Subscription) {
        DebugLog.logDebug("PackageActivity", "onCouponRedeemSuccess() called with: subscription = $subscription")
    }

    override fun onCouponRedeemFailure(msg: String?) {
        Log.d("PackageActivity", "onCouponRedeemFailure() called with: msg = $msg")
    }

    override fun onSubscriptionCancel(
        payMethod: PaymentMethod,
        s: String?,
        s1: String?
    ) {
        Log.d("PackageActivity", "onSubscriptionCancel() called with: payMethod = $payMethod, s = $s, s1 = $s1")
        // Only the second text argument is shown; when it is null, the cancel is logged but
        // nothing is displayed.
        if (s1 != null) {
            showMessage(s1)
        }
    }


    override fun onSubscriptionFailure(
        payMethod: PaymentMethod,
        s: String?,
        s1: String?,
        s2: String?
    ) {
        Log.d("PackageActivity", "onSubscriptionFailure() called with: payMethod = $payMethod, s = $s, s1 = $s1, s2 = $s2")
        // A null s2 falls back to the generic failure text, so the user always gets a message on
        // failure.
        showMessage(s2 ?: getString(R.string.subs_error_subscription_failed))
    }

    override fun onSubscriptionPending(
        payMethod: PaymentMethod,
        s: String?,
        s1: String?,
        status: PurchaseResult
    ) {
        Log.d("PackageActivity", "onSubscriptionPending() called with: payMethod = $payMethod, s = $s, s1 = $s1, status = $status")
        // A null s1 falls back to the generic pending text.
        showMessage(s1 ?: getString(R.string.payment_pending))
    }

    override fun onSubscriptionSuccess(
        payMethod: PaymentMethod,
        s: String?,
        subscription: Subscription?
    ) {
        Log.d("PackageActivity", "onSubscriptionSuccess() called with: payMethod = $payMethod, s = $s, subscription = $subscription")
        // Like onUserAlreadySubscribed: the home screen re-reads the subscription.
        AppStore.hasPendingSync = true
        showMessage(getString(R.string.subs_subscription_updated))
        navigateToHome()
    }

    override fun onUserHasNoSubscription() {
        Log.d("PackageActivity", "onUserHasNoSubscription() called")
        showMessage("No regular subscription")
    }

    override fun onUnsubscribedUser() {
        // Guards against this callback running before onCreate assigns presenter; without the
        // check, requestPackageList would throw UninitializedPropertyAccessException.
        if (this::presenter.isInitialized) {
            requestPackageList()
        }
    }

    override fun isTvodContent(): Boolean {
        // A missing analytics record counts as not TVOD.
        if (currentContentData == null) {
            return false
        }
        val pkgType = currentContentData?.monetizationType
        if (pkgType != null) {
            // A case-insensitive substring test: a monetizationType of "svod_tvod" or "Tvod"
            // returns true, while "SVOD" or null returns false.
            if (pkgType.contains("TVOD", true)) {
                return true
            }
        }
        return false
    }

    override fun getContentData(): AnalyticsEvent? {
        return currentContentData
    }

    private val isTvodRequested: Boolean
        get() = tvodRequested

    override fun onGetTvodPackage(packageItem: PackageItem?) {
        Log.d("PackageActivity", "onGetTvodPackage() called with: packageItem = $packageItem")
        // A null package is skipped, leaving the title text unchanged.
        packageItem?.apply {
            showPackageName(this)
        }
    }

    private fun showPackageName(packageItem: PackageItem?) {
        if (packageItem == null) return
        binding.titleText.text = packageItem.name
    }

    companion object {
        /**
         * One value per process, not per activity, so it outlives each instance; both the instance
         * and the companion getContentData read it.
         */
        private var currentContentData: AnalyticsEvent? = null

        fun start(context: Context) {
            Log.d("PackageActivity", "start: PackageActivity")
            context.startActivity(Intent(context, PackageActivity::class.java))
        }

        /**
         * This overload carries the TVOD flag and id that requestPackageList later uses; the plain
         * start leaves both unset.
         */
        fun start(context: Context, bongoId: String?, isTvod: Boolean) {
            Log.d("PackageActivity", "start: PackageActivity")
            val intent = Intent(context, PackageActivity::class.java)
            intent.putExtra("KEY_BONGO_ID", bongoId)
            intent.putExtra("KEY_IS_TVOD", isTvod)
            context.startActivity(intent)
        }

        fun getContentData(): AnalyticsEvent? {
            return currentContentData
        }

        fun setContentData(contentData: AnalyticsEvent?) {
            currentContentData = contentData
        }

        private fun showNotSubscribedGlobalDialog(
            context: Context,
            shouldFinish: Boolean
        ) {
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle("Thank You!")
                .setMessage(
                    "You need a subscription to watch this video. For subscription, please visit www.streamhub.example"
                )
                .setPositiveButton(
                    "Ok"
                ) { dialog, which ->
                    dialog.dismiss()
                    if (shouldFinish) {
                        if (context is PackageActivity) {
                            context.finish()
                        }
                        if (context is DetailsActivity) {
                            context.finish()
                        }
                    }
                }
                .show()
        }
    }
}
