/*
 * Drives the device-code sign-in shown in the QR and Online tabs and stores the OTP sign-in of the
 * Phone tab. Once the view exists it shows the Phone tab and asks for a device code; the answer
 * starts a countdown that redraws the code and a delayed token poll. Pending answers schedule the
 * next poll, and a token leads to Home. An expired countdown asks for a fresh code, which restarts
 * both once it is delivered to onDeviceLoginCode2.
 */
package saas.ott.smarttv.ui.login.view.fragments

import analytics.AnalyticsTracker
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import auth.PhoneNumberValidator
import databinding.FragmentTabLoginBinding
import events.AnalyticsEvent
import login.DeviceLoginListener
import login.LoginCallback
import login.LoginNavigator
import login.LoginType
import login.remote.LoginApiImpl
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.BaseErrorRes
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.ui.login.keyclock.AccountApiConstants
import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRqb
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2
import saas.ott.smarttv.ui.login.keyclock.ProfileInfo
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2
import saas.ott.smarttv.ui.login.keyclock.TokenUtils
import saas.ott.smarttv.ui.login.model.DeviceLoginCode
import saas.ott.smarttv.ui.login.presenter.LoginPresenter
import saas.ott.smarttv.utils.CommonUtils

/**
 * Hosts the Phone, QR and Online login tabs. It requests the device code, shows it in the QR or
 * Online tab, polls for the token, and persists the token of a phone-OTP login made in the Phone
 * tab (whose presenter reports here).
 */
class TabLoginFragment : BaseFragment(), LoginCallback {

    private var binding: FragmentTabLoginBinding? = null
    private var navigator: LoginNavigator? = null
    /**
     * Built in onAttach with this fragment as its callback, so the presenter's answers land in the
     * overrides below.
     */
    private lateinit var loginPresenter: LoginPresenter
    private var deviceLoginCode: DeviceLoginCode? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Main-looper handler, so polls are sent from the main thread and all pending ones are
     * cancelled by one removeCallbacksAndMessages call.
     */
    private val pollHandler = Handler(Looper.getMainLooper())
    /**
     * Only a tab implementing DeviceLoginListener receives code and timer updates; for any other
     * tab the casts give null and the update is dropped.
     */
    private var currentTab: Fragment? = null

    override fun getLayoutResId(): Int = R.layout.fragment_tab_login

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        loginPresenter = LoginPresenter(this, LoginApiImpl())
        navigator = activity as? LoginNavigator
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        binding?.tabPhone?.setOnClickListener { showTab(TabLoginPhoneFragment.instance!!) }
        binding?.tabQr?.setOnClickListener { showTab(TabLoginQrFragment.getInstance()) }
        binding?.tabOnline?.setOnClickListener { showTab(TabLoginOnlineFragment.getInstance()!!) }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTab(TabLoginPhoneFragment.instance!!)
        requestDeviceLoginCode()
    }

    private fun showTab(tab: Fragment) {
        // commitNow attaches the tab before the code is pushed to it, so a code fetched earlier
        // appears as soon as the tab is shown.
        childFragmentManager.beginTransaction()
            .replace(R.id.tab_login_container, tab)
            .commitNow()
        currentTab = tab
        deviceLoginCode?.userCode?.let { (tab as? DeviceLoginListener)?.showCode(it) }
    }

    private fun requestDeviceLoginCode() {
        loginPresenter.getDeviceLoginCode2(
            DeviceAuthCodeRqb(clientSecret = AccountApiConstants.INSTANCE.getCLIENT_SECRET_DEVICE_TOKEN())
        )
    }

    private fun pollToken(delaySeconds: Long) {
        // One poll waits at a time.
        pollHandler.removeCallbacksAndMessages(null)
        // Seconds become milliseconds, e.g. an interval of 5 waits 5000 ms; with no device code
        // stored the posted block sends nothing and no later poll is scheduled.
        pollHandler.postDelayed({
            deviceLoginCode?.deviceCode?.let {
                loginPresenter.getDeviceLoginToken2(LoginRqb2().getBodyDeviceToken(it))
            }
        }, delaySeconds * 1000)
    }

    private fun startCountdown(seconds: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, shown as minutes and zero-padded seconds: 125000 ms gives t
                // = 125 and the text 2:05.
                val t = millisUntilFinished / 1000
                val timer = (t / 60).toString() + ":" + (t % 60).toString().padStart(2, '0')
                (currentTab as? DeviceLoginListener)?.updateCode(deviceLoginCode?.userCode ?: "", timer)
            }

            override fun onFinish() {
                (currentTab as? DeviceLoginListener)?.updateCode(deviceLoginCode?.userCode ?: "", "00:00")
                requestDeviceLoginCode()
            }
        }.start()
    }

    override fun onDeviceLoginCode(code: DeviceLoginCode) {
    }

    override fun onDeviceLoginCode2(code: DeviceLoginCode) {
        Log.d(TAG, "onDeviceLoginCode2() called with: code = $code")
        deviceLoginCode = code
        (currentTab as? DeviceLoginListener)?.showCode(code.userCode)
        // A missing expiresIn becomes 0 and a missing interval falls back to 5 seconds.
        startCountdown(code.expiresIn ?: 0L)
        pollToken(code.interval ?: 5L)
    }

    override fun onTokenAuthPending(deviceCode: String?) {
        // Each pending answer schedules one more poll with the stored interval; the deviceCode
        // argument is not used.
        pollToken(deviceLoginCode?.interval ?: 5L)
    }

    override fun onTokenAuthRejected(deviceCode: String?) {
        showMessage(resources.getString(R.string.code_rejected_msg))
        navigator?.navigateRejected()
    }

    override fun onToken2(rsp: TokenRsp2?) {
        // A response without an access token is dropped: no save, no navigation and no further
        // poll.
        if (rsp?.accessToken == null) return
        showMessage(resources.getString(R.string.welcome_msg))
        PhoneNumberValidator.saveToken(rsp)
        navigator?.navigateToHome()
    }

    /**
     * Phone-OTP token from the Phone tab, persisted as OtpLoginFragment.onToken does: the session
     * is cleared before the msisdn, uuid, token and login state are written.
     */
    override fun onToken(token: String, type: LoginType) {
        Log.d(TAG, "onToken() called with: type = [$type]")
        hideLoading()
        showMessage(resources.getString(R.string.str_otp_is_valid))
        // Clearing first keeps values from an earlier session from surviving next to the new ones.
        preferencesHelper.clearUserSession2()
        // TabLoginPhoneFragment puts the full number in msisdn before the login request.
        preferencesHelper.setMsisdn2(AppStore.msisdn)
        // The uuid is written only when a subject can be read from the token; otherwise the
        // cleared session has none.
        TokenUtils.getSubFromToken(token)?.let { preferencesHelper.setUserUuid2(it) }
        AnalyticsTracker.trackError(AnalyticsEvent.LOGIN, null)
        preferencesHelper.userAccessToken = token
        // Only the GP OTP and device login types mark the user as logged in; any other type stores
        // false, though the token is still kept.
        preferencesHelper.setUserLoginStatus(
            type == LoginType.TYPE_GP_OTP_LOGIN || type == LoginType.TYPE_DEVICE_LOGIN
        )
        preferencesHelper.setUserLoginType(type.name)
        navigator?.navigateToHome()
    }

    override fun fetchKCProfile() {
        Log.d(TAG, "fetchKCProfile() called")
    }

    override fun onGetProfileData(profileInfo: ProfileInfo) {
        CommonUtils.saveProfileInfo(profileInfo)
        navigator?.navigateToHome()
    }

    override fun onGetProfileDataFailed() {
        navigator?.navigateToHome()
    }

    override fun onFailed(error: BaseErrorRes) {
        hideLoading()
        showMessage(error.message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending polls and the countdown so neither calls back after the view is gone.
        pollHandler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
        binding = null
    }

    companion object {
        private const val TAG = "TabLoginFragment"
        /**
         * Held in a static field, so every getInstance call returns the same fragment; onAttach
         * still builds a new presenter on each attach.
         */
        private var fragment: TabLoginFragment? = null

        /** One shared instance, like the other login screens. */
        @JvmStatic
        fun getInstance(): Fragment? {
            if (fragment == null) {
                fragment = TabLoginFragment()
            }
            return fragment
        }
    }
}
