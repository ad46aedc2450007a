/*
 * Abstract base for the app's TV screens that inflates the layout id a subclass supplies and
 * creates a preferences helper when attached. Most UI and session actions (messages, error
 * screens, session clearing, restarts) are passed to the host activity when it is a BaseActivity.
 * With no such host they do nothing. The loading dialog is shown and dismissed here through
 * LoadingDialogUtils, and any exception from it is swallowed. onAttach must run before anything
 * reads the preferences, including onGetAnalyticsConfig.
 */
package saas.ott.smarttv.ui.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appprefs.AppPreferencesHelper
import appprefs.PreferencesHelper
import ui.base.BaseActivity
import ui.base.BaseView
import ui.base.OnClickBaseDialogListener
import errors.ErrorType
import saas.ott.custom_leanback.app.BaseSupportFragment
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken
import saas.ott.smarttv.ui.splash.model.YouboraConfig
import saas.ott.smarttv.ui.splash.model.drawer.Analytics
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.LoadingDialogUtils
import analytics.youbora.YouboraFacade

abstract class BaseFragment : BaseSupportFragment(), BaseView {
    private val TAG = "BaseActivity"
    /**
     * Assigned in onAttach; because it is lateinit, reading it before the fragment is attached
     * throws UninitializedPropertyAccessException.
     */
    lateinit var preferencesHelper: PreferencesHelper
    /**
     * Read by onCreateView each time the view is created, so it must return a valid layout
     * resource.
     */
    abstract fun getLayoutResId(): Int

    companion object {
        @JvmStatic
        val pageNameTag = "PAGE_NAME"
    }

    /**
     * Null when the fragment is detached or its activity is not a BaseActivity; every method that
     * forwards through it then silently does nothing.
     */
    protected open val hostCallback: BaseActivity?
        get() = activity as? BaseActivity

    open val simpleClassName: String
        get() = javaClass.simpleName

    /**
     * Defaults to the lateinit field, so overrides that keep this getter carry the same
     * attach-before-use requirement.
     */
    open val prefHelper: PreferencesHelper
        get() = preferencesHelper


    open fun hideLoading() {
        Log.d(TAG, "hideLoading() called")
        // Failures while dismissing are printed and swallowed so a dialog problem cannot crash the
        // screen.
        try {
            LoadingDialogUtils.dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open fun isNetworkIsConnected(): Boolean {
        // With no BaseActivity host this reports false, so callers treat a detached fragment as
        // offline.
        return hostCallback?.let { CommonUtils.isNetworkConnected(it) } ?: false
    }

    open fun logPage(pageName: String, title: String?) {
        hostCallback?.logPage(pageName, title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fresh helper is built on every attach, using the context being attached to.
        preferencesHelper = AppPreferencesHelper(context)
    }

    override fun onBadCredentials() {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    open fun onError(resId: Int) {
        TODO("Not yet implemented")
    }


    open fun onGetAnalyticsConfig(analytics: Analytics?) {
        Log.d(TAG, "onGetAnalyticsConfig() called with: analytics = [$analytics]")
        // A null config returns early, so no preferences change and neither the content id nor the
        // user id is set.
        if (analytics == null)
            return
        // The account code is stored twice, as a plain value and inside a YouboraConfig object
        // marked active, and only when the config is present.
        if (analytics.youboraConfig != null) {
            val youboraConfig = YouboraConfig()
            youboraConfig.accountId = analytics.youboraConfig.accountCode
            youboraConfig.status = true
            preferencesHelper.setYouboraConfig(analytics.youboraConfig.accountCode)
            preferencesHelper.setYouboraConfigObject(youboraConfig)

        }

        // Runs for any non-null analytics, whether or not it carried a config.
        YouboraFacade.setContentId("page_home")
        AnalyticsUtils.setFirebaseUserId()
    }


    open fun onGetEventInvalidToken(parent: String?, event: EventInvalidToken) {
        Log.d(TAG, "onGetEventInvalidToken() called with: parent = $parent")
        hostCallback?.onGetEventInvalidToken(parent, event)
    }

    open fun onRestartApp() {
        Log.d(TAG, "onRestartApp() called")
        hostCallback?.onRestartApp()
    }

    open fun onSessionClear() {
        Log.d(TAG, "onSessionClear() called")
        hostCallback?.onSessionClear()
    }

    open fun onSessionClearAndRestartApp() {
        Log.d(TAG, "onSessionClearAndRestartApp() called")
        hostCallback?.onSessionClearAndRestartApp()
    }

    override fun onUnsubscribedUser() {
        TODO("Not yet implemented")
    }

    override fun refreshToken() {
        TODO("Not yet implemented")
    }

    open fun restartApp() {
        Log.d(TAG, "restartApp() called")
        hostCallback?.restartApp()
    }

    open fun restartAppWithGuard() {
        Log.d(TAG, "restartAppWithGuard() called")
        hostCallback?.restartAppWithGuard()
    }

    open fun showDialogAIABlock() {
        hostCallback?.showDialogAIABlock()
    }

    open fun showDialogForSubscriptionExpired() {
        TODO("Not yet implemented")
    }

    open fun showDialogForUnsubscirbedUser() {
        TODO("Not yet implemented")
    }

    override fun showErrorUI(msg: String) {
        hostCallback?.showErrorUI(msg)
    }

    open fun showLoading() {
        Log.d(TAG, "showLoading() called")
        try {
            // Skips showing when a loading dialog is already up, so repeated calls do not stack
            // dialogs.
            if (!LoadingDialogUtils.isLoadingShowing())
                LoadingDialogUtils.showLoading(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open fun showMessage(msg: String?) {
        hostCallback?.showMessage(msg)
    }

    open fun showNetworkErrorDialog(onClickBaseDialogListener: OnClickBaseDialogListener) {
        TODO("Not yet implemented")
    }

    /**
     * Only logs the message; unlike showErrorUI it shows nothing and does not involve the host.
     */
    override fun onError(message: String) {
        DebugLog.logDebug(TAG, "onError() called with: message = [$message]")
    }


    open fun showErrorUI(resId: Int) {
        hostCallback?.showErrorUI(resId)
    }

    open fun showMessage(resId: Int) {
        // getString needs the fragment attached to a context; when called while detached it
        // throws.
        showMessage(getString(resId))
        Log.d(TAG, "showMessage() called with: resId = [" + resId + "]")
    }

    /**
     * Forwards the error category with the text so the host can choose how to present it.
     */
    open fun showErrorUI(errorType: ErrorType, msg: String) {
        hostCallback?.showErrorUI(errorType, msg)
    }

    override fun showErrorUI(errorType: ErrorType, resId: Int) {
        hostCallback?.showErrorUI(errorType, resId)
    }
}
