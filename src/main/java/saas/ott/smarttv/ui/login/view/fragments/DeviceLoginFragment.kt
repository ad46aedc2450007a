/*
 * Runs the TV device-code sign-in screen. It asks the login presenter for a user code, shows that
 * code as text and as a QR image, and polls for a token until the user approves it. A code answer
 * starts two loops that share the stored code: a one-second countdown that asks for a fresh code
 * when the code's lifetime ends, and a single delayed poll on the main-thread handler that
 * onTokenAuthPending re-arms. A token answer saves the session, records analytics and asks the
 * subscription checker, and either subscription answer moves the host to home. Presenters must be
 * built in onAttach before onViewCreated asks for the first code, and onDetach stops both loops.
 */
package saas.ott.smarttv.ui.login.view.fragments

import analytics.AnalyticsTracker
import analytics.event.AnalyticsEvent
import analytics.youbora.YouboraFacade
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.subscription.view.SubscriptionChecker
import app.subscription.view.SubscriptionView
import app.ui.binding.FragmentDeviceLoginBinding
import auth.PhoneNumberValidator
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import di.AccountNetworkModule
import login.LoginCallback
import login.LoginType
import login.DeviceLoginListener
import login.LoginNavigator
import login.remote.LoginApiImpl
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.BaseErrorRes
import saas.ott.smarttv.data.network.presenter.SubscriptionPresenter
import saas.ott.smarttv.repo.UserRepository
import saas.ott.smarttv.repo.UserRepositoryImpl
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.ui.login.keyclock.AccountApiConstants
import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRqb
import saas.ott.smarttv.ui.login.keyclock.IDTokenBody
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2
import saas.ott.smarttv.ui.login.keyclock.ProfileContract
import saas.ott.smarttv.ui.login.keyclock.ProfileInfo
import saas.ott.smarttv.ui.login.keyclock.ProfilePresenter
import saas.ott.smarttv.ui.login.keyclock.RCUtils
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2
import saas.ott.smarttv.ui.login.keyclock.TokenUtils
import saas.ott.smarttv.ui.login.keyclock.toProfileInfo
import saas.ott.smarttv.ui.login.model.DeviceLoginCode
import saas.ott.smarttv.ui.login.presenter.LoginPresenter
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.TestConfig
import saas.ott.smarttv.utils.ViewExtensions

/**
 * Implements several callback contracts, so the login, profile and subscription presenters and the
 * countdown all report back to this one instance.
 */
class DeviceLoginFragment : BaseFragment(), LoginCallback , ProfileContract.View,
    SubscriptionView, DeviceLoginListener {



    /**
     * Null between onDestroyView and the next onCreateView. Every use goes through ?., so
     * callbacks that arrive with no view change nothing.
     */
    private var binding: FragmentDeviceLoginBinding? = null
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var subscriptionPresenter: SubscriptionChecker
    private var navigator: LoginNavigator? = null
    private var shouldStartTimer = true
    private var deviceLoginCode: DeviceLoginCode? = null
    private var listener: DeviceLoginListener? = null
    /**
     * Delay in seconds between token polls. It is overwritten with the code's interval in
     * onDeviceLoginCode2 before the first poll is posted.
     */
    private var expiresInSeconds: Long = 5
    /**
     * Device code sent with each poll; empty until the first code arrives.
     */
    private var deviceCode: String = ""

    lateinit var countDownTimer: CountDownTimer
    /**
     * Bound to the main looper, so polls run on the UI thread and can touch views and presenters
     * directly.
     */
    private val pollHandler = Handler(Looper.getMainLooper())
    private lateinit var profilePresenter: ProfilePresenter
    lateinit var userRepo: UserRepository

    override fun getLayoutResId(): Int {
        return R.layout.fragment_device_login
    }

    /**
     * A null flag counts as false, which hides the button.
     */
    private fun initDemoLogin(value: Boolean?) {
        Log.d(TAG2, "initDemoLogin() called with: value = $value")
        if (ViewExtensions.booleanOrFalse(value)) {
            binding?.demoLoginButton?.visibility = View.VISIBLE;
        } else {
            binding?.demoLoginButton?.visibility = View.GONE;
        }
    }

    private fun startDemoLogin() {
        Log.d(TAG2, "demoLogin() called")

       // Builds a password token body instead of a device-code body and hands it to the login
       // presenter.
       val reqBody= LoginRqb2().getBodyPasswordToken("8800000000000","DEMO_PASSWORD_PLACEHOLDER")

        loginPresenter.getDeviceLoginToken2UsingPassword(reqBody)
    }

    private fun requestDeviceLoginCode() {
        Log.d(TAG2, "getDeviceLoginCode() called")
        // Loading stays visible until onDeviceLoginCode2, onFailed or a shown code hides it.
        showLoading()
        val rqb =
            DeviceAuthCodeRqb(
                clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_DEVICE_TOKEN()
            )
        loginPresenter.getDeviceLoginCode2(rqb)
    }

    /**
     * Only logged; the screen is driven by onDeviceLoginCode2.
     */
    override fun onDeviceLoginCode(deviceLoginCode: DeviceLoginCode) {
        Log.d(TAG2, "onDeviceLoginCode() called with: deviceLoginCode = $deviceLoginCode")
    }

    override fun onDeviceLoginCode2(deviceLoginCode: DeviceLoginCode) {
        Log.d(TAG2, "onDeviceLoginCode2() called with: deviceLoginCode = $deviceLoginCode")
        hideLoading()
        // Stored before the countdown starts, because onTick and onFinish read the user code from
        // this field.
        this.deviceLoginCode = deviceLoginCode
        listener?.showCode(deviceLoginCode.userCode)
        // expiresIn is in seconds. For example, 600 gives a 600000 ms timer whose first tick shows
        // 10:00.
        startCountdown(deviceLoginCode.expiresIn.toLong())
        expiresInSeconds = deviceLoginCode.interval.toLong()
        deviceCode = deviceLoginCode.deviceCode
        // Polling starts only when the fragment is added and visible to the user; otherwise no
        // poll is posted for this code.
        if(isAdded && isVisible && userVisibleHint)
            getToken2()
    }

    private fun getToken2() {
        Log.d(TAG2, "getToken2() called")
        if (activity != null) {
            // One handler for every poll: a poll still waiting is dropped before the next is
            // posted, so a new code (or a late pending answer) never starts a second chain.
            pollHandler.removeCallbacksAndMessages(null)
            // For example, an interval of 5 posts the request 5000 ms later. onTokenAuthPending
            // calls getToken2 again, which makes this a loop of one pending poll at a time.
            pollHandler.postDelayed({
                val reqBody =
                    LoginRqb2().getBodyDeviceToken(deviceCode)
                loginPresenter.getDeviceLoginToken2(reqBody)
            }, expiresInSeconds * 1000)
        }
    }

    override fun onToken(token: String, loginType: LoginType) {
        Log.d(TAG2, "onToken() called with: loginType = [$loginType]")
        hideLoading()
        activity?.run { showMessage(getString(R.string.welcome_msg)) }
        // The old session is cleared before the new uuid and token are written.
        preferencesHelper.clearUserSession2()
        val subFromToken = TokenUtils.getSubFromToken(token)
        // If the token yields no subject, the stored uuid stays cleared.
        if (subFromToken != null) {
            preferencesHelper.setUserUuid2(subFromToken)
        }
        AnalyticsTracker.trackError(sourceFor(loginType), null)
        persistLogin(token, loginType)
        // Both subscription answers, success or failure, end on the home screen.
        subscriptionPresenter.checkUserSubscriptionOnDemand()
    }

    override fun onToken2(rsp: TokenRsp2?) {
        Log.d(TAG2, "onToken2() called")
        // A null response or a null access token returns before anything is saved, and loading is
        // not hidden.
        if (rsp == null) return
        if (rsp.accessToken == null) return
        hideLoading()
        activity?.run { showMessage(getString(R.string.welcome_msg)) }
        // The token is saved first. The analytics event fires only if the saved access token is
        // not blank.
        PhoneNumberValidator.saveToken(rsp)
        PhoneNumberValidator.accessToken?.run {
            if(this.isNotBlank())
                AnalyticsTracker.trackError(sourceFor(LoginType.TYPE_DEVICE_LOGIN), null)
        }
        subscriptionPresenter.checkUserSubscriptionOnDemand()
    }

    private fun persistLogin(token: String, loginType: LoginType) {
        // Compared by enum name. Only these two types store a logged-in status of true; every
        // other type stores false.
        val deviceLogin = loginType.name == LoginType.TYPE_GP_OTP_LOGIN.name
                || loginType.name == LoginType.TYPE_DEVICE_LOGIN.name
        preferencesHelper.setUserAccessToken(token)
        preferencesHelper.setUserLoginStatus(deviceLogin)
        preferencesHelper.setUserLoginType(loginType.name)
    }

    private fun initPresenterAndRepo() {
        // The profile presenter shares this repository. All four objects are created again on each
        // attach.
        userRepo = UserRepositoryImpl(AccountNetworkModule.provideAccountApi())
        loginPresenter = LoginPresenter(this, LoginApiImpl())
        subscriptionPresenter = SubscriptionPresenter(this)
        profilePresenter =
            ProfilePresenter(this, userRepo, prefHelper)
    }

    private fun setupListeners() {
        // The remote flag is passed to initDemoLogin through this callback.
        RCUtils.getIsDemoLoginActive { value ->
            initDemoLogin(value)
        }
        binding?.demoLoginButton?.setOnClickListener { startDemoLogin() }
    }

    // Back press closes the hosting activity
    private fun registerBackHandler() {
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            })
    }

    private fun setupFragment() {
        // Code and timer callbacks go to this fragment instance.
        listener = this
        requestDeviceLoginCode()
        setupListeners()
    }


    private fun startCountdown(time: Long) {
       // Ticks every second for the code's full lifetime; a new code cancels the previous timer,
       // starts a new one and replaces this field.
       if (this::countDownTimer.isInitialized)
           countDownTimer.cancel()
       // Interval of 1000 ms; onTick formats the remaining whole seconds as minutes and seconds.
       countDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                listener?.updateCode(deviceLoginCode?.userCode ?: "", "00:00")
                // Expiry fetches a new code, and its answer restarts both the countdown and the
                // poll.
                requestDeviceLoginCode()
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 65000 ms left gives t=65, m=1, s=5 and the text 1:05; 600000 ms
                // gives 10:00.
                val t = millisUntilFinished / 1000
                val m = t / 60
                val s = t % 60
                // Seconds below ten get a leading zero; minutes are never padded.
                if (s < 10) {
                    listener?.updateCode(
                        deviceLoginCode?.userCode ?: "",
                        m.toString() + ":0" + s
                    )
                } else {
                    listener?.updateCode(
                        deviceLoginCode?.userCode ?: "",
                        m.toString() + ":" + s
                    )
                }
            }
        }
        countDownTimer.start()
    }

    override fun onUserHasPendingSubscription(subscription: Subscription?) {
        Log.d(TAG2, "onUserHasPendingSubscription() called with: subscription = $subscription")
    }

    /**
     * Hides loading and shows the server message; no retry is started here.
     */
    override fun onFailed(baseErrorRes: BaseErrorRes) {
        hideLoading()
        showMessage(baseErrorRes.message)
    }

    override fun onInvalidToken(s: String?) {
        hideLoading()
        navigator?.navigateToLogin()
    }

    override fun onBlockAccess(s: String?) {
        // The session is cleared before leaving for the blocked screen.
        preferencesHelper.clearUserSession2()
        navigator?.navigateBlocked()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must implement LoginNavigator or the cast throws; a null activity
        // leaves navigator null.
        navigator = activity as LoginNavigator?
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Presenters and the repository are built here, before onViewCreated requests the first
        // code; they are lateinit and throw if used before that.
        initPresenterAndRepo()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        registerBackHandler()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Does not call super
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later timer or presenter callbacks then find binding null and skip their UI updates.
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        // Removes any queued poll and stops the countdown, so neither calls back after detach.
        // Clearing listener also stops timer output from reaching the UI.
        pollHandler.removeCallbacksAndMessages(null)
        if (this::countDownTimer.isInitialized)
        countDownTimer.cancel()
    }

    //region Profile Contracts

    private fun sourceFor(loginType: LoginType?): String {
        // A null type, and every type other than device login, maps to the default source.
        if (loginType == null) return AnalyticsEvent.DEFAULT_SOURCE
        return when(loginType) {
            LoginType.TYPE_DEVICE_LOGIN -> AnalyticsEvent.DEVICE_LOGIN.sourceName
            else -> AnalyticsEvent.DEFAULT_SOURCE
        }
    }

    override fun onGetProfileSuccess(rsp: IDTokenBody) {
        Log.d(TAG2, "onGetProfileSuccess() called with: rsp = $rsp")
        val profileInfo = rsp.toProfileInfo()
        // A body that cannot become profile info takes the failure path, which still goes home.
        if (profileInfo == null) {
            onGetProfileFailure("null")
            return
        }
        onGetProfileData(profileInfo)
    }

    override fun onGetProfileFailure(msg: String?) {
        Log.d(TAG2, "onGetProfileFailure() called with: msg = $msg")
        onGetProfileDataFailed()
    }

    override fun onGetProfileData(profileInfo: ProfileInfo) {
        Log.d(TAG2, "onGetProfileData() called with: profileInfo = [$profileInfo]")
        hideLoading()
        CommonUtils.saveProfileInfo(profileInfo)
        // Date tracking runs only for a logged-in user; the other steps always run before going
        // home.
        if (preferencesHelper.isUserLoggedIn()) {
            AnalyticsUtils.checkAndTrackDate()
        }
        AnalyticsUtils.setFirebaseUserId()
        YouboraFacade.restartContent("page_login")
        navigator?.navigateToHome()
    }

    override fun onGetProfileDataFailed() {
        hideLoading()
        navigator?.navigateToHome()
    }

    override fun onGetSubscriptionInfo(
        activeSubList: List<Subscription>?,
        inactiveSubList: List<Subscription>?
    ) {
        TODO("Not yet implemented")
    }

    override fun onGetSubscriptionInfoFailure(msg: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Success and failure both lead home without further checks.
     */
    override fun onSubscriptionSuccess() {
        navigator?.navigateToHome()
    }

    override fun onSubscriptionFailure(msg: String?) {
        navigator?.navigateToHome();
    }

    override fun updateCode(code: String, timer: String) {
        Log.d(TAG2, "onExpiredTimerUpdate() called with: code = $code, timer = $timer")
        // Runs on every tick but changes the screen only while the code text is empty. After the
        // first display, the timer value is only logged.
        if(isAdded && isVisible && userVisibleHint) {
            if (binding?.codeText?.text.isNullOrEmpty()) {
                showLoading()
                // The QR stays hidden until showCode draws the new image.
                binding?.qrContainer?.visibility = View.INVISIBLE
                showCode(code)
            }
        }
    }

    override fun showCode(code: String) {
        Log.d(TAG2, "onQrCodeUpdate() called with: code = $code")
        // Skipped when the fragment is not visible, so the text and QR are not updated.
        if(isAdded && isVisible && userVisibleHint) {
            binding?.codeText?.text=code
            try {
                // A null bitmap comes back when encoding rejects its arguments. A WriterException
                // lands in the catch below and leaves loading shown.
                val bitmap: Bitmap? = generateQrBitmap(code)
                binding?.qrImage?.setImageBitmap(bitmap)
                binding?.qrContainer?.visibility = View.VISIBLE
                hideLoading()
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
    }

    @Throws(WriterException::class)
    fun generateQrBitmap(content: String): Bitmap? {
        // Encodes a 1000 by 1000 QR matrix. An IllegalArgumentException shows a toast and returns
        // null, while a WriterException propagates to the caller.
        val bitMatrix = try {
            MultiFormatWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                1000,
                1000,
                null
            )
        } catch (e: IllegalArgumentException) {
            CommonUtils.showShortToast(requireContext(), "Something wrong!")
            return null
        }
        val bitMatrixWidth = bitMatrix.width
        val bitMatrixHeight = bitMatrix.height
        // Row-major pixel buffer where pixel (x, y) sits at y * width + x, so a 1000 by 1000
        // matrix fills 1000000 entries.
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)
        for (y in 0 until bitMatrixHeight) {
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                // Set modules become black and clear ones white.
                pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(
            bitMatrixWidth,
            bitMatrixHeight,
            Bitmap.Config.ARGB_8888
        )
        // The stride equals the width because rows are packed with no padding.
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight)
        return bitmap
    }

    //endregion

    override fun fetchKCProfile() {
        Log.d(TAG2, "fetchKCProfile() called")
        // With test config enabled, no profile request is made.
        if (TestConfig.isTestConfigEnabled()) return
        profilePresenter.getProfile()
    }


    override fun onTokenAuthPending(message: String?) {
        Log.d(TAG2, "onTokenAuthPending() called with: message = $message")
        // Each pending answer re-arms the single delayed poll, which keeps the polling loop going
        // until another answer arrives.
        getToken2()
    }

    override fun onTokenAuthRejected(message: String?) {
        showMessage(resources.getString(R.string.code_rejected_msg))
        navigator?.navigateRejected()
        val f = TabLoginQrFragment.getInstance()
        // Removes the instance from TabLoginQrFragment.getInstance() from this fragment's child
        // manager; the !! throws if that call returns null.
        childFragmentManager.beginTransaction().remove(f!!).commit()
    }
    companion object {
        /**
         * Holds the last instance made by newInstance or getInstance; getInstance returns it
         * instead of making a new one.
         */
        private var currentInstance: DeviceLoginFragment? = null
        val tAG: String
            get() = TAG2

        fun newInstance(): DeviceLoginFragment {
            val fragment = DeviceLoginFragment()
            val args = Bundle()
            fragment.arguments = args
            currentInstance = fragment
            return fragment
        }

        fun getInstance(): Fragment? {
            if (currentInstance == null) {
                // Created lazily without arguments, unlike newInstance, which sets an empty
                // bundle.
                currentInstance = DeviceLoginFragment()
            }
            return currentInstance
        }

        private val TAG2 = "DeviceLoginFragment"
    }
}
