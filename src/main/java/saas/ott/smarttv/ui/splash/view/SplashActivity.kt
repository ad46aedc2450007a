/*
 * Runs the TV app's startup sequence and then hands off to login, home, details or the player.
 * onCreate wires the presenters and, when access is allowed, starts a chain driven by presenter
 * callbacks. Origin detection stores the country code, the token state picks anonymous login, a
 * token refresh or direct use, the version check then requests the dynamic theme, and the theme
 * result chooses the next screen. When test config is enabled, the chain instead runs through
 * saveCountryCode and the subscription check. A forced update can interrupt the chain by opening
 * the store or by downloading an APK, which is installed only if its signatures match the running
 * app.
 */
package saas.ott.smarttv.ui.splash.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import analytics.AnalyticsTracker
import app.analytics2.FirebaseAnalyticsHelper
import drawer.AccessChecker
import app.drawer.DrawerItems
import result.ResultChecker
import app.splash.contract.DynamicThemeFetcher
import app.splash.contract.DynamicThemeLoadListener
import app.splash.contract.SplashInteractor
import app.splash.contract.SplashView
import app.subscription.view.SubscriptionChecker
import app.subscription.view.SubscriptionView
import app.ui.binding.SplashBinding
import saas.ott.smarttv.data.base.ContentType
import di.AccountNetworkModule
import login.LoginType
import auth.PhoneNumberValidator
import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.R
import saas.ott.smarttv.data.BaseErrorRes
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.block_access.BlockAccessActivity
import saas.ott.smarttv.ui.custom.ForceUpdateDialog
import saas.ott.smarttv.ui.details.view.DetailsActivity
import saas.ott.smarttv.ui.home.view.HomeActivity
import saas.ott.smarttv.ui.login.keyclock.AuthStore
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken
import saas.ott.smarttv.ui.login.keyclock.StartupService
import saas.ott.smarttv.ui.login.keyclock.TokenContract
import saas.ott.smarttv.ui.login.keyclock.TokenPresenter
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2
import saas.ott.smarttv.ui.login.view.LoginActivity
import saas.ott.smarttv.ui.player.view.PlayerActivity
import saas.ott.smarttv.ui.splash.model.VersionCheckModel
import saas.ott.smarttv.ui.splash.model.VersionCheckResponseModel
import saas.ott.smarttv.ui.splash.model.drawer.DynamicThemeRes
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.AppConstants
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.TestConfig
import saas.ott.smarttv.ui.subscription.repo.SubsRepoImpl
import saas.ott.smarttv.ui.subscription.utils.PackageUtils
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils
import saas.ott.smarttv.repo.UserRepository
import saas.ott.smarttv.repo.UserRepositoryImpl
import saas.ott.smarttv.ui.splash.presenter.DynamicThemePresenterImpl
import saas.ott.smarttv.ui.splash.presenter.SplashPresenterImpl
import saas.ott.smarttv.ui.splash.repository.DynamicThemeRepositoryImpl
import saas.ott.smarttv.ui.splash.repository.SplashRepositoryImpl
import saas.ott.smarttv.data.network.presenter.SubscriptionPresenter
import ui.base.BaseActivity
import ui.base.OnClickBaseDialogListener
import java.io.File
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Implements four view contracts so that every presenter built in initPresenters reports back to
 * this activity. Nearly every callback does one of three things: it moves the startup chain
 * forward, shows a message, or finishes the activity.
 */
class SplashActivity : BaseActivity(), SplashView, SubscriptionView, DynamicThemeLoadListener, TokenContract.View {
    private var binding: SplashBinding? = null
    private var updatePresenter: SplashInteractor? = null
    private var themePresenter: DynamicThemeFetcher? = null
    private var subscriptionPresenter: SubscriptionChecker? = null
    private var activityContext: Context? = null
    /**
     * Kept after showForceUpdateDialog so that the store fallback and the network retry in
     * downloadApk can reuse the same URL later.
     */
    private var updatedApkUrl: String? = null
    /**
     * Set by readIntentExtras and read only by openHomeOrContent when reopening details. The
     * companion start overload sends an empty string in place of null.
     */
    private var bongoId: String? = null
    private var slug: String? = null
    private var isTvod: Boolean = false
    private var isFromDetails: Boolean = false
    private var isFromPlayer: Boolean = false
    /**
     * Counts empty country codes in saveCountryCode. It starts at zero and is never reset during
     * the life of the activity.
     */
    private var countryCodeRetryCount: Int = 0
    /**
     * Built in initPresenters from userRepo, so userRepo must be assigned before initPresenters
     * runs.
     */
    private lateinit var tokenPresenter: TokenContract.Presenter
    lateinit var userRepo: UserRepository

    // <editor-fold desc="Lifecycle Methods" defaultstate="expanded">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before readIntentExtras, which dereferences it with !! to toggle the
        // notice.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        activityContext = this
        // The label's version literal matches installedVersion in currentAppVersion, so both must
        // change together.
        binding?.tvVersion?.text = getString(R.string.version_text) + " 1.15.1"
        // Assigned here, ahead of initPresenters, because TokenPresenter receives userRepo in its
        // constructor.
        userRepo = UserRepositoryImpl(AccountNetworkModule.provideAccountApi())

        initPresenters()

        // When access is blocked, none of the startup checks run and no origin detection starts.
        // The block screen is opened instead, but the intent extras below are still read.
        if (AccessChecker.isAccessAllowed()) {
            runStartupChecks()
        } else {
            BlockAccessActivity.launch(this)
        }

        readIntentExtras()
        // Clears any content source left over from an earlier session on every splash start,
        // whether or not access is allowed.
        SessionMemory.setContentSource(null)
        if (!PhoneNumberValidator.isLoggedIn()) {
            SubscriptionUtils.updateUpRegrading(null)
        }
    }

    private fun runStartupChecks() {
        Log.d("SplashActivity", "callSomeFun() called")
        // Set before any check runs, so MainApplication sees the flag even if the chain later ends
        // in an error.
        MainApplication.startAtHome = true

        // Must run before checkNetworkAndDetectOrigin. An invalid token set is cleared here, so
        // the later checkTokenState reads the state after the clear.
        checkTokenSetValidity()
        prepareStartup()
        initializeAnalytics()
        clearStaleCache()
        fetchPackages2()
        fetchEligibleTvodContent()

        // Last step, because its callbacks drive everything that follows: onGetCountryCode or
        // onFailedUserDetection lead to checkTokenState, and saveCountryCode leads to
        // checkUserSubscription.
        checkNetworkAndDetectOrigin()   // -> detectUserOrigin
    }

    // </editor-fold>

    // region Setup
    private fun initPresenters() {
        // The same activity is passed as both the view and the context, so every splash, update
        // and download callback lands here.
        updatePresenter = SplashPresenterImpl(this, SplashRepositoryImpl(), this)
        subscriptionPresenter = SubscriptionPresenter(this)
        themePresenter = DynamicThemePresenterImpl(
            preferencesHelper,
            this,
            DynamicThemeRepositoryImpl()
        )
        // Uses prefHelper, while the theme presenter above uses preferencesHelper. Both come from
        // BaseActivity.
        tokenPresenter = TokenPresenter(this, userRepo, prefHelper)
    }

    private fun readIntentExtras() {
        intent?.apply {
            // getStringExtra returns null when the activity was started by the no-extra start
            // overload. The boolean extras then fall back to false.
            bongoId = getStringExtra("BONGO_ID")
            slug = getStringExtra("SLUG")
            isTvod = getBooleanExtra("IS_TVOD", false)
            isFromDetails = getBooleanExtra("KEY_IS_FROM_DETAILS", false)
            isFromPlayer = getBooleanExtra("KEY_IS_FROM_PLAYER", false)
        }

        // The notice is toggled explicitly in both branches, so its visibility never depends on
        // the layout default.
        if (CommonUtils.isAmazonDevice()) {
            binding!!.amazonNotice.visibility = View.VISIBLE
        } else {
            binding!!.amazonNotice.visibility = View.GONE
        }
    }
    // endregion

    // region Startup Steps

    private fun prepareStartup() {
    }

    private fun detectUserOrigin2() {
        updatePresenter!!.detectUserOrigin()
    }

    /**
     * Without a connection, the dialog offers a retry that calls detectUserOrigin2 directly
     * without checking the network again. The negative button closes the splash.
     */
    private fun checkNetworkAndDetectOrigin() {
        if (isNetworkIsConnected) {
            detectUserOrigin2()
        } else {
            showNetworkErrorDialog(object : OnClickBaseDialogListener {
                override fun onClickedNegativeButton() {
                    finish()
                }

                override fun onClickedPositiveButton() {
                    detectUserOrigin2()
                }
            })
        }
    }

    private fun fetchPackages2() {
        Log.d("SplashActivity", "fetchPackages() called")
        // Store packs are fetched only for a signed-in, non-anonymous user. Either guard returns
        // early, so anonymous sessions skip the request.
        if (!PhoneNumberValidator.isLoggedIn()) {
            return
        }
        if (PhoneNumberValidator.isAnonymous()) {
            return
        }

        PackageUtils.fetchStorePackItems2()
    }

    private fun fetchEligibleTvodContent() {
        Log.d("SplashActivity", "fetchUserEligibleTvodContentList() called")
        PackageUtils.fetchUserEligibleTvodContentList2()
    }

    private fun initializeAnalytics() {
        // Runs once per install. After markFirstOpenDone, later launches skip the tracker reset
        // and the device id setup.
        if (preferencesHelper.isFirstOpen()) {
            preferencesHelper.markFirstOpenDone()
            AnalyticsTracker.reset()
            FirebaseAnalyticsHelper.setDeviceId(preferencesHelper.getDeviceId())
        }
    }

    //region Token


    private fun checkTokenSetValidity() {
        // ResultChecker can turn the whole check off. Otherwise the check clears the session only
        // when a token exists and the set is marked invalid.
        if (ResultChecker.skipTokenValidation()) {
            return
        }

        Log.d("SplashActivity", "checkTokenSetValidity() called")
        val token = AuthStore.getAccessToken()
        // A null or empty access token is treated as a fresh user, so nothing is cleared.
        if (token.isNullOrEmpty()) {
            Log.d("SplashActivity", "checkTokenSetValidity: no token, fresh user")
            return
        }

        if (AuthStore.isTokenSetInvalid()) {
            Log.d("SplashActivity", "checkTokenSetValidity: Token Set Invalid")
            AuthStore.onSessionClear()
        } else {
            Log.d("SplashActivity", "checkTokenSetValidity: Token Set Valid")
        }

    }

    private fun checkTokenState() {
        Log.d("SplashActivity", "checkToken() called")
        val tokenState = tokenPresenter.getTokenState()
        // Each of the four states maps to one handler. NONE and REF_TOKEN_EXPIRED both end in an
        // anonymous login, EXPIRED asks for a refresh, and ACTIVE continues straight to
        // userAccessTokenExist.
        when (tokenState) {
            TokenContract.TokenState.NONE -> onNoToken()
            TokenContract.TokenState.EXPIRED -> onExpiredToken()
            TokenContract.TokenState.REF_TOKEN_EXPIRED -> onRefTokenExpiredToken()
            TokenContract.TokenState.ACTIVE -> onActiveToken()
        }
    }


    //endregion


    // region Navigation
    override fun navigateToLogin() {
        // Prepares the drawer items only when no dynamic theme was stored, for example when login
        // is reached through onBlockAccess before the theme loaded.
        if (AppStore.theme == null) {
            DrawerItems.prepare(applicationContext)
        }

        // Offline, the splash shows a toast and closes rather than opening login.
        if (!isNetworkIsConnected) {
            CommonUtils.showShortToast(applicationContext, getString(R.string.error_no_internet))
            finishActivity()
            return
        }

        val countryCode = CommonUtils.getCountryCode()
        // With an empty country code, the toast is shown and the splash stays open without
        // navigating.
        if (countryCode != "") {
            openLoginScreen()
        } else {
            CommonUtils.showShortToast(
                activityContext,
                "Country code missing!"
            )
        }
    }

    private fun requestAnonymousLogin() {
        updatePresenter!!.requestAnonymousLogin(preferencesHelper)
    }

    /**
     * Login is started before this activity finishes, so the splash is not left on the back stack.
     */
    private fun openLoginScreen() {
        LoginActivity.start(this, true)
        finishActivity()
    }

    private fun checkAppVersion() {
        // The version check also sends the stored user access token. storeLoginSession writes that
        // token before one of the calls to this method.
        updatePresenter!!.checkVersion(currentAppVersion, preferencesHelper.getUserAccessToken())
    }

    private fun requestDynamicTheme() {
        themePresenter!!.fetchDynamicTheme()
    }

    private fun openHomeOrContent() {
        // Details are reopened when the caller came from details, or from the player while a
        // content item is still selected. For example, isFromPlayer true with selectedContent set
        // goes to details even if a channel is selected too.
        if (isFromDetails || (isFromPlayer && AppStore.selectedContent != null)) {
            DetailsActivity.start2(this, "", bongoId, slug, isTvod)
        } else if (isFromPlayer && (AppStore.selectedChannel != null)) {
            if (activityContext != null) {
                if (AppStore.selectedChannel?.bongoId != null) {
                    PlayerActivity.start(
                        activityContext!!,
                        AppStore.selectedChannel?.bongoId!!,
                        ContentType.CHANNEL,
                        false,
                        AppStore.selectedChannel?.isTvod!!
                    )
                }
            }
        } else {
            HomeActivity.start(this)
        }
        // Runs after whichever branch was taken, so the splash always closes once this method is
        // called.
        finishActivity()
    }

    // endregion

    // region Cache / Session

    private fun clearStaleCache() {
        // Date tracking runs only for users the preferences mark as logged in.
        if (preferencesHelper.isUserLoggedIn()) {
            AnalyticsUtils.checkAndTrackDate()
        }
    }

    private fun storeLoginSession(token: String, loginType: LoginType) {
        // The old session is cleared first so no earlier user data survives. The new token is then
        // stored with the login status set to false and the type saved by its enum name.
        preferencesHelper.clearUserSession2()
        preferencesHelper.setUserAccessToken(token)
        preferencesHelper.setUserLoginStatus(false)
        preferencesHelper.setUserLoginType(loginType.name)
    }
    // endregion

    // region API Callbacks
    override fun onVersionCheckSuccess(responseModel: VersionCheckResponseModel) {
        // Success and error both go on to the theme request, so a failed version check never stops
        // startup.
        requestDynamicTheme()
    }

    override fun onVersionCheckError(baseErrorRes: String?) {
        requestDynamicTheme()
    }

    override fun onDynamicThemeLoadSuccess(dynamicThemeRes: DynamicThemeRes) {
        Log.d("SplashActivity", "onMenuLoadSuccess() called with: menuRes = [$dynamicThemeRes]")
        // Analytics settings are applied before the theme is saved to AppStore, and before either
        // navigation path runs.
        onGetAnalyticsConfig(dynamicThemeRes.configarations.analytics)
        AppStore.theme = dynamicThemeRes

        // Under test config, login checks are skipped and the app goes straight to home or
        // content. Otherwise moveToNextPage decides between home and login.
        if (TestConfig.isTestConfigEnabled()) {
            openHomeOrContent()
        } else {
            moveToNextPage()
        }
    }

    override fun onFailed(baseErrorRes: BaseErrorRes) {
        // Unlike the error callbacks below, this one keeps the splash open after showing the
        // message.
        hideLoading()
        showMessage(baseErrorRes.message)
    }

    override fun onError() {
        // Falls back to a fixed server-unreachable message and then closes the splash.
        onError(AppConstants.ErrorMessages.SERVER_NOT_REACHABLE)
        finishActivity()
    }

    override fun onSplashError(msg: String) {
        onError(msg)
        finishActivity()
    }

    /**
     * The anonymous token from the splash presenter is saved before the version check, because
     * checkAppVersion reads it back from preferences.
     */
    override fun onAnonymousLoginToken(token: String, loginType: LoginType) {
        hideLoading()
        storeLoginSession(token, loginType)
        checkAppVersion()
    }

    override fun onGetCountryCode(countryCode: String?) {
        Log.d("SplashActivity", "onGetCountryCode() called with: countryCode = $countryCode")
        // Under test config, country codes arrive through saveCountryCode instead, so this
        // callback does nothing.
        if (TestConfig.isTestConfigEnabled()) {
            return
        }

        preferencesHelper.setCountryInvalid(false)
        preferencesHelper.setCountryCode(countryCode)
        checkTokenState()

    }

    /**
     * A failed detection stores a null country code and still continues to the token state, so
     * startup is not blocked.
     */
    override fun onFailedUserDetection(errorMsg: String) {
        preferencesHelper.setCountryInvalid(false)
        preferencesHelper.setCountryCode(null)
        checkTokenState()
        DebugLog.logDebug("SplashActivity", errorMsg)
    }

    override fun saveCountryCode(countryCode: String) {
        Log.d("SplashActivity", "saveCountryCode() called with: countryCode = $countryCode")

        // Only the test-config path uses this callback. In normal mode the country code is handled
        // by onGetCountryCode.
        if (!TestConfig.isTestConfigEnabled()) {
            return
        }

        if (countryCode.isEmpty()) {
            // Empty codes trigger new detections until the counter reaches three. Trace: results
            // at counts 0, 1 and 2 retry, and the counter ends at 3. A fourth empty result marks
            // the country invalid, stores an empty code, shows an error and ends the chain.
            if (countryCodeRetryCount < 3) {
                updatePresenter!!.detectUserOrigin()
            } else {
                preferencesHelper.setCountryInvalid(true)
                preferencesHelper.setCountryCode("")
                CommonUtils.showShortToast(applicationContext, getString(R.string.error_common_error))
            }
            countryCodeRetryCount++
        } else {
            preferencesHelper.setCountryInvalid(false)
            preferencesHelper.setCountryCode(countryCode)
            // A valid code continues to the subscription check, which leads to the version check
            // in every case.
            checkUserSubscription()
        }
    }

    override fun onRestrictedCountry(userIp: String?, location: String?) {
        // The message template is filled in order with the IP and then the location. Nothing else
        // happens here, so the restricted message stays on screen.
        binding?.tvRestrictedMessage?.text = String.format(
            getString(R.string.restricted_country_msg),
            userIp,
            location
        )
        Log.d("SplashActivity", "onRestrictedCountry() called with: location = $location")
    }

    override fun onDetectIp(userIp: String) {
    }

    override fun onDetectMsisdn(msisdn: String) {
    }

    override fun onGetRefreshTokenRsp(tokenRsp: TokenRsp2?) {
        Log.d("SplashActivity", "onGetRefreshTokenRsp() called")
        // The refreshed token is stored before continuing, because userAccessTokenExist goes on to
        // read the session.
        PhoneNumberValidator.storeRefreshedToken(tokenRsp)
        userAccessTokenExist()
    }

    override fun onGetRefreshTokenFailure(callInfo: CallInfo?) {
        Log.d("SplashActivity", "onGetRefreshTokenFailure() called with: callInfo = $callInfo")

        // A 400 response clears the session and restarts the app. Any other non-null code is only
        // logged, and a null callInfo shows a generic message.
        if (callInfo != null) {
            if (callInfo.code == 400) {
                onSessionClearAndRestartApp()
            }
        } else {
            showMessage("Refresh token failure")
        }
    }

    override fun onGetAnonymousTokenRsp(tokenRsp: TokenRsp2?) {
        Log.d("SplashActivity", "onGetAnonymousTokenRsp() called")
        // Stored before userAccessTokenExist, the same way as the refreshed token.
        PhoneNumberValidator.storeAnonymousToken(tokenRsp)

        userAccessTokenExist()
    }

    override fun onGetAnonymousTokenFailure(errorMsg: String?) {
        Log.d("SplashActivity", "onGetAnonymousTokenFailure() called with: msg = $errorMsg")
        // A null message falls back to the common error string, and the splash then closes through
        // onSplashError.
        onSplashError(errorMsg ?: getString(R.string.error_common_error))
    }
    // endregion

    //region No Toke x Active

    override fun onNoToken() {
        Log.d("SplashActivity", "onNoToken() called")
        showMessage("No token")
        tokenPresenter.loginAnonymous()
    }

    override fun onActiveToken() {
        Log.d("SplashActivity", "onActiveToken() called")
        showMessage("Active token")
        userAccessTokenExist()
    }

    override fun onExpiredToken() {
        Log.d("SplashActivity", "onExpiredToken() called")
        showMessage("Expired token")
        tokenPresenter.refreshToken()
    }

    override fun onRefTokenExpiredToken() {
        Log.d("SplashActivity", "onRefTokenExpiredToken() called")
        showMessage("Ref token Expired ")
        // The session is cleared before the anonymous login, so the new anonymous token replaces
        // the old set. The response arrives in onGetAnonymousTokenRsp.
        AuthStore.onSessionClear()
        tokenPresenter.loginAnonymous()
    }

    override fun checkUserSubscription() {

        // Logged-in users have their subscription checked, whose result leads to checkAppVersion.
        // Everyone else gets an anonymous login through the splash presenter.
        if (preferencesHelper.isUserLoggedIn()) {
            checkSubscriptionOnDemand()
        } else {
            requestAnonymousLogin()
        }
    }

    override fun onSubscriptionSuccess() {
        checkAppVersion()
    }

    override fun onSubscriptionFailure(msg: String?) {
        checkAppVersion()
    }

    override fun onUserHasPendingSubscription(subscription: Subscription?) {
    }

    /**
     * The subscription request is sent only for a non-anonymous signed-in user. If it is skipped,
     * no subscription callback arrives to continue the chain.
     */
    private fun checkSubscriptionOnDemand() {
        if (!PhoneNumberValidator.isLoggedIn()) {
            return
        }

        if (PhoneNumberValidator.isAnonymous()) {
            return
        }
        subscriptionPresenter?.checkUserSubscriptionOnDemand()

    }

    override fun onGetEventInvalidToken(parent: String?, event: EventInvalidToken) {
        Log.d("SplashActivity", "onGetEventInvalidToken() called with: parent = $parent")
        super.onGetEventInvalidToken(parent, event)
    }

    override fun onBlockAccess(errorMsg: String?) {
        // An empty or null message falls back to the permission-denied string. The session is then
        // cleared before login is opened.
        if (errorMsg != null && errorMsg.isNotEmpty()) {
            showMessage(errorMsg)
        } else {
            showMessage(R.string.permission_denied_message)
        }
        preferencesHelper.clearUserSession2()
        navigateToLogin()
    }

    override fun onInvalidToken(orignalUrl: String?) {
        requestAnonymousLogin()
    }

    override fun userAccessTokenExist() {
        Log.d("SplashActivity", "userAccessTokenExist() called")
        // The loading view is hidden first. The subscription refresh then runs alongside the
        // version check, which carries the main chain on toward the theme.
        hideLoading()
        updateSubscriptionInfo()
        checkAppVersion()
    }

    private fun updateSubscriptionInfo() {
        Log.d("SplashActivity", "updateSuscriptionInfo() called")
        // Subscriptions are fetched only for a logged-in user whose token set is not marked
        // invalid.
        if (!AuthStore.isUserLoggedIn()) {
            return
        }

        if (AuthStore.isTokenSetInvalid()) {
            return
        }

        val subsRepo = SubsRepoImpl()
        subsRepo.fetchSubscriptions(null)

    }

    override fun onGetSubscriptionInfo(regrading: List<Subscription>?, tvods: List<Subscription>?) {
        Log.d(
            "SplashActivity",
            "onGetSubscriptionInfo() called with: subscription = $regrading, tvods = $tvods"
        )
    }

    override fun onGetSubscriptionInfoFailure(errorMsg: String?) {
        Log.d("SplashActivity", "onGetSubscriptionInfoFailure() called with: msg = $errorMsg")
    }

    //endregion
    // region App Update

    val currentAppVersion: VersionCheckModel
        get() {
            // A new model is built on each read, with a fixed app id, version and platform.
            val model = VersionCheckModel()
            model.appId = "com.bongo.bongobdandroidtv"
            model.installedVersion = "1.15.1"
            model.platform = "ANDROID_TV"
            return model
        }

    override fun onForceUpdate(updatedApkUrl: String?) {
        showForceUpdateDialog(updatedApkUrl)
    }

    override fun showForceUpdateDialog(updatedApkUrl: String?) {
        // Saved to the field so that later retries in openPlayStore and downloadApk can reuse the
        // URL.
        this.updatedApkUrl = updatedApkUrl
        val forceUpdateDialog = ForceUpdateDialog.create().apply {
            setListener(object : OnClickBaseDialogListener {
                // Declining the forced update closes the splash, so the startup chain does not
                // continue.
                override fun onClickedNegativeButton() {
                    dismiss()
                    finish()
                }

                override fun onClickedPositiveButton() {
                    dismiss()
                    // The dialog listener keeps the URL it was given, but the network retry in
                    // downloadApk falls back to the saved field.
                    checkUpdateOrDownload(updatedApkUrl)
                }
            })
        }
        forceUpdateDialog.show(supportFragmentManager, "force_update")
        DebugLog.logDebug("SplashActivity", "showForceUpdateDialog() called")
    }

    override fun onNormalUpdate(show: Boolean) {
        preferencesHelper.setNormalUpdate(show)
    }

    private fun checkUpdateOrDownload(url: String?) {
        // When Play services are present, the store is opened and the URL is not used. Otherwise
        // the APK is downloaded straight from the URL.
        if (isGooglePlayServicesAvailable()) {
            openPlayStore()
            DebugLog.logDebug(
                "SplashActivity",
                "updateApp() called with: isGooglePlayServicesAvailable = [${isGooglePlayServicesAvailable()}]"
            )
        } else {
            downloadApk(url)
        }
    }

    private fun openPlayStore() {
        val appPackageName: String = getPackageName()
        try {
            // The market scheme is tried first. If no activity handles it, the web store page is
            // tried, and if that fails too, the saved APK URL is downloaded.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            } catch (e: Exception) {
                downloadApk(updatedApkUrl)
            }
        }
    }

    private fun downloadApk(url: String?) {
        // Sets apkDirectory to the cache folder before any download starts, because
        // installLatestApk builds the file path from it.
        prepareTempDirectory()

        // Without a presenter, nothing happens. Offline, a dialog offers to retry with the saved
        // URL or to close the splash.
        if (updatePresenter != null) {
            if (isNetworkIsConnected) {
                updatePresenter!!.startDownloadApk(url)
            } else {
                showNetworkErrorDialog(object : OnClickBaseDialogListener {
                    override fun onClickedNegativeButton() {
                        finish()
                    }

                    override fun onClickedPositiveButton() {
                        downloadApk(updatedApkUrl)
                    }
                })
            }
        }
    }

    override fun onStartDownloadApk() {
        showLoading()
    }

    override fun onUpdateDownloadProgress(progress: Int) {
        DebugLog.logDebug("SplashActivity", "onUpdateDownloadProgress() called with: progress = [$progress]")
    }

    // The download reports on OkHttp's thread; the install check and the error show toasts.
    override fun onCompleteDownloadApk() = runOnUiThread {
        // Installation is attempted first, and the loading view is hidden once the install intent
        // has been sent or the check has failed.
        installLatestApk()
        hideLoading()
    }

    override fun onErrorDownloadApk(msg: String) = runOnUiThread {
        DebugLog.logDebug("SplashActivity", "onErrorDownloadApk() called with: msg = [$msg]")
        // Download errors show a common message and close the splash, so startup does not go on.
        onError(
            R.string.common_error
        )
        finishActivity()
    }

    override fun installLatestApk() {
        try {
            val file = File(apkDirectory, apkFileName)
            // A file that does not pass the signature comparison is deleted and never handed to
            // the installer.
            if (!isSignedLikeInstalledApp(file)) {
                file.delete()
                onError(
                    R.string.common_error
                )
                finishActivity()
                return
            }
            // From Android N onward, file URIs cannot be shared with other apps, so the file is
            // exposed through a FileProvider using the package-based authority.
            val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val authority = "$packageName.fileprovider"
                FileProvider.getUriForFile(
                    this@SplashActivity, authority, file
                )
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(
                fileUri,
                "application/vnd.android.package-archive"
            )
            // Without this flag, the package installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            DebugLog.logDebug("Lofting", "About to install new .apk")
            startActivity(intent)
        } catch (e: Exception) {
            // Any failure here is only printed, and the splash stays open.
            e.printStackTrace()
        }
    }


    //endregion
    // region Utilities
    override fun finishActivity() {
        finish()
    }

    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(file: File): Boolean {
        val pm = packageManager
        // Returns false when the archive cannot be parsed or belongs to another package name.
        val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
            ?: return false
        if (archive.packageName != packageName) {
            return false
        }
        val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures?.toSet()
        val installedSignatures = installed.signatures?.toSet()
        // Both signature arrays are turned into sets, so their order does not matter. An archive
        // with no signatures is rejected even if the installed app also has none.
        return !archiveSignatures.isNullOrEmpty() && archiveSignatures == installedSignatures
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        // Only a SUCCESS result counts as available. Any other status leads checkUpdateOrDownload
        // to download the APK directly.
        return googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    private fun prepareTempDirectory() {
        // Points apkDirectory at a tempfiles folder under the external cache, replacing the
        // companion's initial value.
        apkDirectory =
            externalCacheDir.toString() + File.separator + "tempfiles" + File.separator
        val dir = File(apkDirectory)
        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }
    //endregion


    override fun moveToNextPage() {
        Log.d("SplashActivity", "moveToNextPage() called")
        // The startup service is opened before navigating, whether the next screen is home or
        // login.
        StartupService.open(this, "SplashActivity")
        // Any one of the three conditions is enough to skip login and go to home or content.
        if (AuthStore.isUserLoggedIn() || ResultChecker.isGuestAllowed() || ResultChecker.isLoginOptional()) {
            openHomeOrContent()
        } else {
            navigateToLogin()
        }
    }


    companion object Launcher {
        /**
         * JvmField exposes this as a static field. prepareTempDirectory overwrites it before any
         * download.
         */
        @JvmField
        var apkDirectory = "/storage/emulated/0/mirevio_smart_tv.apk"

        @JvmField
        var apkFileName = "mirevio_smart_tv.apk"

        fun start(context: Context?) {
            Log.d("SplashActivity", "start() called with: context = $context")
            val intent = Intent(context, SplashActivity::class.java)
            // No extras are sent, so readIntentExtras leaves both ids null and all three flags
            // false.
            context?.startActivity(intent)
        }

        fun start(
            context: Context?,
            bongoId: String?,
            slug: String?,
            isTvOd: Boolean?,
            isFromDetails: Boolean,
            isFromPlayer: Boolean
        ) {
            Log.d(
                "SplashActivity",
                "start() called with: context = $context, bongoId = $bongoId, slug = $slug, isTvOd = $isTvOd, isFromDetails = $isFromDetails, isFromPlayer = $isFromPlayer"
            )
            val intent = Intent(context, SplashActivity::class.java)
            // Null ids become empty strings and a null TVOD flag becomes false before they are put
            // into the intent.
            intent.putExtra("BONGO_ID", bongoId ?: "")
            intent.putExtra("SLUG", slug ?: "")
            intent.putExtra("IS_TVOD", isTvOd ?: false)
            intent.putExtra("KEY_IS_FROM_DETAILS", isFromDetails)
            intent.putExtra("KEY_IS_FROM_PLAYER", isFromPlayer)
            context?.startActivity(intent)
        }
    }
}
