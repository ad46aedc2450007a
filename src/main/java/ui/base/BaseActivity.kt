/*
 * Common base for the app's activities. It applies the saved language to the activity context,
 * creates preferences, and logs a page view for a few known screens on creation. Between onStart
 * and onStop it listens on the default EventBus for invalid-token events, which by default clear
 * the user session and restart at the splash screen. Message and error calls end in short toasts,
 * with a loading dialog and ready-made network and subscription dialogs available to subclasses.
 */
package ui.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsTracker as ScreenTracker
import analytics.youbora.YouboraFacade
import app.model.EventParams
import appprefs.AppPreferencesHelper
import appprefs.PreferencesHelper
import errors.ErrorType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import saas.ott.smarttv.ui.base.BasePresenter
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.custom.DialogHelper
import saas.ott.smarttv.ui.custom.NetworkErrorDialog
import saas.ott.smarttv.ui.custom.SubscriptionErrorDialog
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken
import saas.ott.smarttv.ui.splash.model.YouboraConfig
import saas.ott.smarttv.ui.splash.model.drawer.Analytics
import saas.ott.smarttv.ui.splash.view.SplashActivity
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.AppRestarter
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.LoadingDialogUtils
import saas.ott.smarttv.utils.ViewExtensions.withLocale
import saas.ott.smarttv.utils.UserSession

/**
 * Base activity to provide common implementation for other activities.
 */
abstract class BaseActivity : FragmentActivity(), BaseView {

    /**
     * Assigned twice: first from the base context in attachBaseContext, then replaced in onCreate
     * with one built on the activity.
     */
    lateinit var preferencesHelper: PreferencesHelper
    private var analyticsHelper: AnalyticsTracker? = null
    /**
     * Written only by showErrorUI(String), which sets UNKNOWN_ERROR.
     */
    private var lastErrorType: ErrorType? = null

    /**
     * Runs before onCreate, so preferences are built from the raw base context just to read the
     * language. The wrapped context then resolves resources in that language. A null saved
     * language throws here.
     */
    override fun attachBaseContext(newBase: Context) {
        preferencesHelper = AppPreferencesHelper(newBase)
        val language = preferencesHelper.language
        Log.d(TAG, "attachBaseContext() called with: newBase = [$language]")
        super.attachBaseContext(newBase.withLocale(language!!))
    }

    open val prefHelper: PreferencesHelper
        get() = preferencesHelper


    /**
     * Hide loading
     */
    open fun hideLoading() {
        Log.d(TAG, "hideLoading() called")
        try {
            LoadingDialogUtils.dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Internet Connectivity check
     */
    open fun isNetworkIsConnected(): Boolean {
        return CommonUtils.isNetworkConnected(applicationContext)
    }

    open fun showMessage(message: String?) {
        Log.d(TAG, "showMessage() called with: message = $message")
        // Case-insensitive, so "SLOW_DOWN" is also dropped. A null message passes this check, and
        // showToast then ignores it.
        if (message.equals("slow_down", ignoreCase = true)) {
            return
        }
        showToast(message)
    }

    /**
     * Routes through showMessage, so the slow_down and empty-message filters apply to errors too.
     */
    override fun onError(message: String) {
        showMessage(message)
        DebugLog.logDebug(TAG, "onError() called with: message = [$message]")
    }

    open fun onError(i: Int) {
        val string = getString(i)
        onError(string)
        DebugLog.logDebug(TAG, "onError() called with: resId = [$i]")
    }

    open fun showMessage(i: Int) {
        val string = getString(i)
        showMessage(string)
        DebugLog.logDebug(TAG, "showMessage() called with: resId = [$i]")
    }

    /**
     * The string form tags the error as UNKNOWN_ERROR. The ErrorType overload below ignores the
     * type and only shows the message.
     */
    override fun showErrorUI(msg: String) {
        val errorType = ErrorType.UNKNOWN_ERROR
        lastErrorType = errorType
        showErrorUI(errorType, msg)
    }

    open fun showErrorUI(i: Int) {
        val string = getString(i)
        showErrorUI(string)
    }

    open fun showErrorUI(errorType: ErrorType, msg: String) {
        showMessage(msg)
        DebugLog.logDebug(TAG, "onError() called with: message = [$msg]")
    }

    override fun showErrorUI(errorType: ErrorType, i: Int) {
        val string = getString(i)
        showErrorUI(errorType, string)
    }

    /**
     * Toast function to display toast message
     *
     * @param message toast message to be displayed
     */
    private fun showToast(message: String?) {
        // Null or empty messages produce no toast.
        if (message != null && message.isNotEmpty()) {
            CommonUtils.showShortToast(
                applicationContext, message
            )
        }
    }

    /**
     * Dismisses any loading dialog before the activity is torn down.
     */
    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }


    /**
     * trackPage runs last, after preferences exist, so logPage can build its data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferencesHelper = AppPreferencesHelper(this)
        analyticsHelper = BasePresenter(preferencesHelper)
        trackPage(this)
    }

    /**
     * A null config returns before the Youbora content id and Firebase user id are set. A config
     * without Youbora data still sets the content id to page_home but leaves the preferences
     * unchanged.
     */
    open fun onGetAnalyticsConfig(analytics: Analytics?) {
        Log.d(TAG, "onGetAnalyticsConfig() called with: analytics = [$analytics]")
        if (analytics == null) return
        val config = analytics.youboraConfig
        if (config != null) {
            val youboraConfig = YouboraConfig().apply {
                accountId = config.accountCode
                status = true
            }
            preferencesHelper.setYouboraConfig(config.accountCode)
            preferencesHelper.setYouboraConfigObject(youboraConfig)
        }

        YouboraFacade.setContentId("page_home")
        AnalyticsUtils.setFirebaseUserId()

    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop() called")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Registered only while started, so invalid-token events reach an activity only between
     * onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart() called")
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread. The handler unregisters first so a repeated event is not
     * handled again during restart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventInvalidToken(event: EventInvalidToken?) {
        Log.d(TAG, "onEventInvalidToken() called with: event = [$event]")
        if (event == null) return
        EventBus.getDefault().unregister(this)
        onGetEventInvalidToken(this.javaClass.simpleName, event)
    }

    /**
     * Override to react differently. The default clears the session and restarts the app.
     */
    open fun onGetEventInvalidToken(parent: String?, event: EventInvalidToken) {
        Log.d(TAG, "onGetEventInvalidToken() called with: parent = $parent, event = $event")
        onSessionClearAndRestartApp()
    }

    open fun onSessionClear() {
        Log.d(TAG, "onSessionClear() called")
        preferencesHelper.clearUserSession2()
    }

    /**
     * The session is cleared before the restart, so the splash screen starts logged out.
     */
    open fun onSessionClearAndRestartApp() {
        Log.d(TAG, "onSessionClearAndRestartApp() called")
        onSessionClear()
        onRestartApp()
    }

    open fun onRestartApp() {
        Log.d(TAG, "onRestartApp() called")
        restartApp()
    }

    /**
     * Logs only. Subclasses override these callbacks to react.
     */
    override fun onBadCredentials() {
        Log.d(TAG, "onBadCredentials() called")
    }

    override fun onUnsubscribedUser() {
        Log.d(TAG, "onUnsubscribedUser() called")
    }


    /**
     * Logs a page view to analytics.
     */
    open fun logPage(pageName: String, value: String?) {
        Log.d(
            TAG, "logPage() called with: pageName = [$pageName], value = [$value]"
        )
        // Example: for pref_screen, user info and logged-in session params are attached, and the
        // call returns without tracking if the user info is null or not logged in. For
        // onboarding_screen, user info is attached but login is not required. For any other
        // screen, both are null. A null screenName throws at the tracking call.
        val screenName = AnalyticsUtils.buildPageName(pageName, value)
        val userInfo =
            if (screenName.equals("onboarding_screen", ignoreCase = true) || screenName.equals(
                    "pref_screen", ignoreCase = true
                )
            ) UserSession.getUserInfo() else null
        val eventParams =
            if (screenName.equals("pref_screen", ignoreCase = true)) EventParams().apply {
                sessionMemory = SessionMemory.loggedIn
            } else null

        if (screenName.equals("pref_screen", ignoreCase = true)) {
            userInfo ?: return
            if (!userInfo.isLoggedIn) return
        }

        ScreenTracker.trackActivityScreen(
            this, screenName!!, pageName, userInfo, eventParams
        )
    }

    /**
     * Matches the runtime class's simple name, so only these five activity classes are tracked,
     * and renaming one stops its tracking.
     */
    private fun trackPage(context: Context) {
        val activityTitle = context.javaClass.simpleName
        Log.d(TAG, "trackPage: activityTitle: $activityTitle")
        when (activityTitle) {
            "PlayerActivity" -> logPage("page_player", "")
            "LoginActivity" -> logPage("page_login", "")
            "SplashActivity" -> logPage("page_splash", "")
            "SearchActivity" -> logPage("page_search", "")
            "PackageActivity" -> logPage("page_package_list", "")
            else -> {}
        }
    }


    /**
     * The dialog can be dismissed, and button clicks go to the given listener.
     */
    open fun showNetworkErrorDialog(onClickBaseDialogListener: OnClickBaseDialogListener) {
        NetworkErrorDialog.create().apply {
            this.isDismissable = true
            this.listener = onClickBaseDialogListener
            this.show(supportFragmentManager, "NetworkErrorDialog")
        }
    }

    /**
     * Shows fixed English title and text.
     */
    open fun showDialogForUnsubscirbedUser() {
        SubscriptionErrorDialog.create(
            "SubscriptionLegacy Required", "please subscribed from WEB/APP"
        ).show(supportFragmentManager, "SubscriptionErrorDialog")
        DebugLog.logDebug(TAG, "showDialogForUnsubscirbedUser() called")
    }

    open fun showDialogAIABlock() {
        DialogHelper.show(
            supportFragmentManager, this
        )
    }

    open fun showDialogForSubscriptionExpired() {
        SubscriptionErrorDialog.create(
            "SubscriptionLegacy Expired", "please subscribed again from WEB/APP"
        ).show(supportFragmentManager, "SubscriptionErrorDialog")
        DebugLog.logDebug(TAG, "showDialogForSubscriptionExpired() called")
    }

    /**
     * Checks first so repeated calls do not stack dialogs. Any exception is printed and swallowed.
     */
    open fun showLoading() {
        Log.d(TAG, "showLoading() called")
        try {
            if (!LoadingDialogUtils.isLoadingShowing()) {
                LoadingDialogUtils.showLoading(applicationContext)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Starts the splash screen, then finishAffinity closes this activity and those below it in the
     * task.
     */
    open fun restartApp() {
        Log.d(TAG, "restartApp() called")
        SplashActivity.Launcher.start(this)
        this.finishAffinity()
    }

    /**
     * Restart is handed to AppRestarter instead of being done inline.
     */
    open fun restartAppWithGuard() {
        Log.d(TAG, "restartAppWithGuard() called")
        AppRestarter.restartAppWithGuardAsync(this)
    }

    /**
     * Logs only. Subclasses that need a token refresh override it.
     */
    override fun refreshToken() {
        Log.d(TAG, "refreshToken() called")
    }

    companion object {
        private const val TAG = "BaseActivity"
    }

}
