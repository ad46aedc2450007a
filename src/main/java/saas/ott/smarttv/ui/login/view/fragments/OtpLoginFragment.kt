/*
 * Runs a two-step phone login on TV: the user enters a number, receives a one-time code, types it
 * into six single-digit fields and is logged in. A send click checks the number and asks
 * OtpPresenter for a code; the send callback stores the transaction id and swaps to the code
 * layout. Submit posts number, code and that id. The token callback saves the session and starts a
 * subscription check, and its success leads to a profile request. The profile callbacks save the
 * profile and reopen SplashActivity. phoneNumber and otpReference carry state between these steps,
 * and one shared instance is kept in the companion until destroyed.
 */
package saas.ott.smarttv.ui.login.view.fragments

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import appprefs.AppPreferencesHelper
import com.hbb20.CountryCodePicker
import events.AnalyticsEvent
import login.LoginCallback
import login.LoginType
import login.OtpSendCallback
import login.remote.LoginApiImpl
import login.remote.OtpTokenRemote
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.BaseErrorRes
import saas.ott.smarttv.data.network.presenter.SubscriptionPresenter
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.ui.login.keyclock.IDTokenBody
import saas.ott.smarttv.ui.login.keyclock.ProfileContract
import saas.ott.smarttv.ui.login.keyclock.ProfileInfo
import saas.ott.smarttv.ui.login.keyclock.ProfilePresenter
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2
import saas.ott.smarttv.ui.login.keyclock.TokenUtils
import saas.ott.smarttv.ui.login.keyclock.toProfileInfo
import di.AccountNetworkModule
import saas.ott.smarttv.repo.UserRepositoryImpl
import saas.ott.smarttv.ui.login.model.DeviceLoginCode
import saas.ott.smarttv.ui.login.model.MsisdnLoginRequestBody
import saas.ott.smarttv.ui.login.model.SentGpOtpRes
import saas.ott.smarttv.ui.login.presenter.LoginPresenter
import saas.ott.smarttv.ui.login.presenter.OtpPresenter
import saas.ott.smarttv.ui.login.view.LoginActivity
import saas.ott.smarttv.ui.privacy_policy.view.PrivacyPolicyActivity
import saas.ott.smarttv.ui.splash.view.SplashActivity
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.utils.PackageUtils
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.UserSession
import app.subscription.view.SubscriptionChecker
import app.subscription.view.SubscriptionView
import analytics.youbora.YouboraFacade
import validation.PhoneNumberValidator

/**
 * Acts as the callback for the OTP, login, subscription and profile presenters and as the click
 * listener for the five buttons, so each result arrives as an override here; several overrides
 * have no body.
 */
class OtpLoginFragment : BaseFragment(), LoginCallback, OtpSendCallback, SubscriptionView,
    ProfileContract.View, View.OnClickListener {

    /**
     * Only one of these two layouts is visible at a time; showPhoneInput and showOtpInput swap
     * them.
     */
    private var phoneLayout: LinearLayout? = null
    private var otpLayout: LinearLayout? = null

    private var phoneEditText: EditText? = null
    /**
     * Six one-character fields; readOtp joins them in order 1 to 6, and the watchers move focus
     * from each to the next.
     */
    private var otpDigit1: EditText? = null
    private var otpDigit2: EditText? = null
    private var otpDigit3: EditText? = null
    private var otpDigit4: EditText? = null
    private var otpDigit5: EditText? = null
    private var otpDigit6: EditText? = null


    private var titleText: TextView? = null
    private var submitButton: Button? = null
    private var countryCodePicker: CountryCodePicker? = null

    /**
     * Set only by validateAndSendPhone after validation, then reused by resend, submit, the OTP
     * title and onToken.
     */
    private var phoneNumber: String? = null
    /**
     * Transaction id from the last successful send; null until then, and sent back in the login
     * request body.
     */
    private var otpReference: String? = null
    /**
     * contentId, slug and the three flags come from the launching intent and are handed unchanged
     * to SplashActivity after login.
     */
    private var contentId: String? = null
    private var slug: String? = null
    private var isTvod: Boolean = false
    private var isFromDetails: Boolean = false
    private var isFromPlayer: Boolean = false


    // Presenters
    private var profilePresenter: LoginPresenter? = null
    private var otpPresenter: OtpPresenter? = null
    private var kcProfilePresenter: ProfilePresenter? = null


    /**
     * Declared as SubscriptionChecker but filled with a SubscriptionPresenter, whose results
     * return through the SubscriptionView overrides below.
     */
    private var subscriptionPresenter: SubscriptionChecker? = null


    override fun getLayoutResId(): Int = R.layout.fragment_otp_login_tv

    /**
     * onActivityCreated runs after onCreateView, so bindViews has already filled phoneEditText
     * before initPresenters dereferences it with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenters()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are bound right after inflation, before onViewCreated calls showPhoneInput, which
        // needs both layouts.
        val view = inflater.inflate(getLayoutResId(), container, false)
        bindViews(view)
        DebugLog.logDebug(BaseFragment.pageNameTag, simpleClassName)
        AnalyticsUtils.logPage2(requireActivity(), "page_login_phone", null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view starts on the phone step, even when the shared instance already holds a
        // number from an earlier use.
        showPhoneInput()
    }

    private fun bindViews(itemView: View) {
        // The !! calls are reached only after the null check on the intent, so they only fail if
        // the activity goes away between calls.
        if (activity?.intent != null) {
            contentId = activity?.intent?.getStringExtra("BONGO_ID")
            slug = activity?.intent?.getStringExtra("SLUG")
            isTvod = activity?.intent!!.getBooleanExtra("IS_TVOD", false)
            isFromDetails = activity?.intent!!.getBooleanExtra("KEY_IS_FROM_DETAILS", false)
            isFromPlayer = activity?.intent!!.getBooleanExtra("KEY_IS_FROM_PLAYER", false)

        }
        // Resets the shared number each time the view is built; requestOtpLogin sets it again.
        AppStore.msisdn = "not_set"

        phoneLayout = itemView.findViewById(R.id.otp_phone_layout)
        otpLayout = itemView.findViewById(R.id.otp_input_layout)

        val sendPhoneButton = itemView.findViewById<Button>(R.id.button_send_phone)
        val resendButton = itemView.findViewById<Button>(R.id.button_resend_otp)
        submitButton = itemView.findViewById<Button>(R.id.button_submit_otp)
        val wrongNumberButton = itemView.findViewById<Button>(R.id.button_wrong_number)
        val privacyPolicyButton = itemView.findViewById<Button>(R.id.button_privacy_otp)

        phoneEditText = itemView.findViewById(R.id.otp_phone_number)
        otpDigit1 = itemView.findViewById(R.id.otp_digit_1)
        otpDigit2 = itemView.findViewById(R.id.otp_digit_2)
        otpDigit3 = itemView.findViewById(R.id.otp_digit_3)
        otpDigit4 = itemView.findViewById(R.id.otp_digit_4)
        otpDigit5 = itemView.findViewById(R.id.otp_digit_5)
        otpDigit6 = itemView.findViewById(R.id.otp_digit_6)

        titleText = itemView.findViewById(R.id.otp_title)
        countryCodePicker = itemView.findViewById(R.id.ccp_phone)


        sendPhoneButton?.setOnClickListener(this)
        resendButton?.setOnClickListener(this)
        submitButton?.setOnClickListener(this)
        wrongNumberButton?.setOnClickListener(this)
        privacyPolicyButton?.setOnClickListener(this)
        // The picker opens its own country dialog instead of going through onClick.
        countryCodePicker?.setOnClickListener { countryCodePicker?.launchCountrySelectionDialog() }
        addOtpWatchers()
    }

    /**
     * Builds every presenter with this fragment as its view; preferencesHelper is assigned here
     * and is read by nearly every later callback, so this must run before any result can arrive.
     */
    private fun initPresenters() {
        otpPresenter = OtpPresenter(this, OtpTokenRemote(), this)
        preferencesHelper = AppPreferencesHelper(activity)
        profilePresenter = LoginPresenter(this, LoginApiImpl())
        kcProfilePresenter = ProfilePresenter(this, UserRepositoryImpl(AccountNetworkModule.provideAccountApi()), prefHelper)
        subscriptionPresenter = SubscriptionPresenter(this)
        // In offline mode the phone field is pre-filled so the send step can go ahead without
        // typing.
        if (CommonUtils.isOfflineMode()) {
            phoneEditText!!.setText("1700000000")
        }
        phoneEditText!!.requestFocus()
    }

    /**
     * Each watcher moves focus forward once its field has text, and the sixth moves it to the
     * submit button. Clearing a field leaves focus where it is, and the setText("") calls in
     * showOtpInput also leave it.
     */
    private fun addOtpWatchers() {
        otpDigit1!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isNotEmpty()) {
                    otpDigit2!!.requestFocus()
                }
            }
        })

        otpDigit2!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isNotEmpty()) {
                    otpDigit3!!.requestFocus()
                }
            }
        })

        otpDigit3!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isNotEmpty()) {
                    otpDigit4!!.requestFocus()
                }
            }
        })

        otpDigit4!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isNotEmpty()) {
                    otpDigit5!!.requestFocus()
                }
            }
        })

        otpDigit5!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isNotEmpty()) {
                    otpDigit6!!.requestFocus()
                }
            }
        })

        otpDigit6!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isNotEmpty()) {
                    submitButton!!.requestFocus()
                }
            }
        })
    }

    private fun validateAndSendPhone() {
        val countryCode = countryCodePicker!!.selectedCountryCode
        // The trim predicate drops every character up to and including space at both ends, which
        // covers whitespace and control characters.
        val phone = phoneEditText!!.text.toString().trim { it <= ' ' }

        // Only a number accepted by PhoneNumberValidator is stored and sent; otherwise phoneNumber
        // keeps its earlier value and a toast is shown.
        if (PhoneNumberValidator.isValid(phone)) {
            phoneNumber = PhoneNumberValidator.format(countryCode!!, phone)
            sendOtp(phoneNumber)
        } else {
            showToast(getString(R.string.str_please_enter_correct_number))
        }
    }

    private fun openPrivacyPolicy() {
        val policyIntent = Intent(activity, PrivacyPolicyActivity::class.java)
        startActivity(policyIntent)
    }

    /**
     * Resends to the stored number; if no number was ever accepted, sendOtp returns without a
     * request.
     */
    private fun resendOtp() {
        sendOtp(phoneNumber)
    }

    /**
     * OTP verify
     */
    private fun verifyOtp() {
        // A null from readOtp means the joined digits were empty or did not parse, so no request
        // is made.
        val otp = readOtp()
        if (otp == null) {
            showToast("input valid otp")
        } else {
            // The country code sent with the login is the fixed "BD", not the value from
            // countryCodePicker.
            requestOtpLogin(phoneNumber, "BD", otp)
        }
    }

    /**
     * Wrong number
     */
    private fun showWrongNumber() {
        // Only the visible layout changes; phoneNumber and otpReference stay until the next
        // successful send replaces them.
        showToast("Wrong number")
        showPhoneInput()
    }

    private fun readOtp(): String? {
        // The leading "" makes the whole expression a String concatenation of the six Editable
        // texts.
        val otp: String = ("" + otpDigit1!!.text
                + otpDigit2!!.text
                + otpDigit3!!.text
                + otpDigit4!!.text
                + otpDigit5!!.text
                + otpDigit6!!.text)
        // Example: digits 1,2,3,4,5,6 give "123456", which parses and is returned; a letter in any
        // field, as in "12a456", makes isNumeric false and the result null.
        if (!isNumeric(otp)) {
            return null
        }
        return otp
    }

    /**
     * Treats a string as numeric when it is non-empty and Integer.valueOf accepts it; a parse
     * failure is caught and turned into false.
     */
    private fun isNumeric(strNum: String?): Boolean {
        if (strNum == null) {
            return false
        }
        try {
            if(strNum.isNotEmpty()) {
                Integer.valueOf(strNum)
            }else{
                return false
            }
        } catch (nfe: NumberFormatException) {
            return false
        }
        return true
    }

    private fun sendOtp(phoneNumber: String?) {
        // Null or empty numbers return before the loading indicator is shown, so no spinner is
        // left waiting for a callback.
        if (phoneNumber == null || phoneNumber.isEmpty()) return
        showLoading()
        // The reply comes back through onOtpSendSuccess or onOtpSendFailure, and both hide the
        // loading indicator.
        otpPresenter!!.sendOtp(phoneNumber, UserSession.createJwtToken(), "CUSTOM_TOKEN_V1")
    }

    private fun requestOtpLogin(msisn: String?, countryCode: String, otpNumber: String) {
        // AppStore.msisdn holds the number from here on. bindViews resets it to "not_set" whenever
        // the view is rebuilt.
        AppStore.msisdn = msisn
        // The body carries otpReference from the last send, so the submitted code is matched to
        // that send.
        val msisdnRequestBody = MsisdnLoginRequestBody.create(
            preferencesHelper,
            msisn,
            countryCode,
            otpNumber,
            otpReference
        )
        showLoading()
        // The current stored access token goes with the request; the result returns through
        // onToken or onFailed.
        otpPresenter!!.requestForOtpLogin(msisdnRequestBody, preferencesHelper.userAccessToken)
    }

    private fun showPhoneInput() {
        phoneLayout!!.visibility = View.VISIBLE
        otpLayout!!.visibility = View.GONE
    }

    private fun showOtpInput() {
        // Hide phone layout, show OTP layout
        phoneLayout!!.visibility = View.GONE
        otpLayout!!.visibility = View.VISIBLE
        // The title shows the number the code went to, read from phoneNumber at the moment the
        // layout switches.
        titleText!!.text = resources.getString(R.string.str_enter_otp_sent_to) + " " + phoneNumber


        // Clear OTP fields
        otpDigit1!!.setText("")
        otpDigit2!!.setText("")
        otpDigit3!!.setText("")
        otpDigit4!!.setText("")
        otpDigit5!!.setText("")
        otpDigit6!!.setText("")

        // Focus on first digit
        otpDigit1!!.requestFocus()
        // The keyboard is opened after focus moves to the first digit field, the field
        // showKeyboard targets.
        showKeyboard()
        AnalyticsUtils.logPage2(requireActivity(), "page_login_otp", null)
    }

    /**
     * Shows the keyboard for the first OTP digit field, whether or not it is already showing.
     */
    private fun showKeyboard() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(
            otpDigit1,
            InputMethodManager.SHOW_FORCED
        )
    }

    /**
     * Handles a successful login: it saves number, user id and token, then hands off to the
     * subscription check, whose callbacks decide where the user goes next.
     */
    override fun onToken(token: String, loginType: LoginType) {
        Log.d("OtpLoginFragment", "onToken() called with: loginType = [$loginType]")
        showMessage(resources.getString(R.string.str_otp_is_valid))
        // The stored session is cleared before the new number and user id are written.
        preferencesHelper.clearUserSession2()
        preferencesHelper.setMsisdn2(phoneNumber)
        // The user id is taken from the token's subject; if none is found, no id is saved.
        val s = TokenUtils.getSubFromToken(token)
        s?.run {
            preferencesHelper.setUserUuid2(this)
        }


        AnalyticsTracker.trackError(AnalyticsEvent.LOGIN, null)
        saveLoginType(token, loginType)
        hideKeyboard(activity)
        // The loading indicator stays up here; onGetProfileData, onGetProfileDataFailed or the
        // start of another activity ends this screen.
        subscriptionPresenter!!.checkUserSubscriptionOnDemand()
    }


    override fun onOtpSendSuccess(otpRes: SentGpOtpRes) {
        hideLoading()
        showMessage("OTP send successfully")
        // The id must be stored before the user can submit, because requestOtpLogin puts it into
        // the login body.
        otpReference = otpRes.data.otpTrasactionId
        showOtpInput()
    }

    override fun onOtpSendFailure(baseErrorRes: BaseErrorRes) {
        hideLoading()
        if (baseErrorRes.statusCode == 200) {
            showMessage("OTP send failed")
            showMessage(baseErrorRes.message)
        } else {
            showMessage(baseErrorRes.message)
        }
    }

    /**
     * Login failures end the loading state and show the server message; the user stays on the code
     * layout and can retry or resend.
     */
    override fun onFailed(baseErrorRes: BaseErrorRes) {
        hideLoading()
        showToast(baseErrorRes.message)
    }


    /**
     * Stores the token and derives the logged-in flag from the type's name: "TYPE_GP_OTP_LOGIN" or
     * "TYPE_DEVICE_LOGIN" give true, and "TYPE_ANONYMOUS" or any other name gives false.
     */
    private fun saveLoginType(token: String, loginType: LoginType) {
        preferencesHelper.userAccessToken = token
        preferencesHelper.setUserLoginStatus(when (loginType.name) {
            "TYPE_GP_OTP_LOGIN", "TYPE_DEVICE_LOGIN" -> true
            "TYPE_ANONYMOUS" -> false
            else -> false
        })
        preferencesHelper.setUserLoginType(loginType.name)
    }

    /**
     * Loads the profile through the repository-backed presenter; results come back through
     * onGetProfileSuccess or onGetProfileFailure.
     */
    override fun fetchKCProfile() {
        Log.d("OtpLoginFragment", "fetchKCProfile() called")
        kcProfilePresenter!!.getProfile()
    }

    /**
     * A response that cannot be mapped to ProfileInfo takes the same path as a failed request.
     */
    override fun onGetProfileSuccess(rsp: IDTokenBody) {
        val profileInfo = rsp.toProfileInfo()
        if (profileInfo == null) {
            onGetProfileDataFailed()
            return
        }
        onGetProfileData(profileInfo)
    }

    override fun onGetProfileFailure(msg: String?) {
        onGetProfileDataFailed()
    }

    /**
     * Saves the profile, updates the analytics user and restarts Youbora content under
     * "page_login" before leaving for the splash screen.
     */
    override fun onGetProfileData(profileInfo: ProfileInfo) {
        Log.d("OtpLoginFragment", "onGetProfileData() called with: profileInfo = [$profileInfo]")
        hideLoading()
        CommonUtils.saveProfileInfo(profileInfo)
        persistSession()
        AnalyticsUtils.setFirebaseUserId()
        YouboraFacade.restartContent("page_login")
        navigateToSplashActivity()
    }

    /**
     * Even without a profile the user is sent on to the splash screen, since login itself already
     * succeeded.
     */
    override fun onGetProfileDataFailed() {
        hideLoading()
        navigateToSplashActivity()
    }

    /**
     * The date check runs only when saveLoginType stored a logged-in status of true.
     */
    private fun persistSession() {
        if (preferencesHelper.isUserLoggedIn) {
            AnalyticsUtils.checkAndTrackDate()
        }
    }

    /**
     * Passes the content arguments from the launching intent on, then finishes the host activity
     * so back navigation does not return to login.
     */
    private fun navigateToSplashActivity() {
        SplashActivity.start(activity, contentId, slug, isTvod, isFromDetails, isFromPlayer)
        activity?.finish()
    }

    /**
     * Restarts the login activity with empty id and slug and false/true flags, and closes the
     * current one.
     */
    private fun startLoginActivity() {
        LoginActivity.start(requireActivity(), "", "", false, true)
        activity?.finish()
    }

    private fun showToast(message: String) {
        CommonUtils.showShortToast(activity, message)
    }


    override fun onUserHasPendingSubscription(subscription: Subscription?) {

    }

    /**
     * An invalid token during the subscription check still leads to the splash screen, not back to
     * login.
     */
    override fun onInvalidToken(msisdn: String?) {
        navigateToSplashActivity()
    }

    override fun onBlockAccess(msg: String?) {
    }

    override fun onTokenAuthPending(message: String?) {
    }

    override fun onTokenAuthRejected(message: String?) {
    }

    override fun onToken2(rsp: TokenRsp2?) {
        TODO("Not yet implemented")
    }

    override fun onDeviceLoginCode(deviceLoginCode: DeviceLoginCode) {
    }

    override fun onDeviceLoginCode2(deviceLoginCode: DeviceLoginCode) {
    }


    /**
     * After a successful check, the store pack items are fetched and the profile request begins,
     * which continues the chain toward the splash screen.
     */
    override fun onSubscriptionSuccess() {
        DebugLog.logDebug("OtpLoginFragment", "Subscription Success.")
        PackageUtils.fetchStoreInvoicePackItems2()
        profilePresenter!!.getProfileInfo()
    }

    /**
     * A failed check restarts LoginActivity rather than reopening this fragment.
     */
    override fun onSubscriptionFailure(message: String?) {
        DebugLog.logDebug("OtpLoginFragment", "Subscription Failure.")
        startLoginActivity()
    }

    override fun onGetSubscriptionInfo(subscriptionList: List<Subscription>?, invoiceDataList: List<Subscription>?) {

    }

    override fun onGetSubscriptionInfoFailure(message: String?) {

    }

    /**
     * Clears the shared reference only if it still points at this object, so the next getInstance
     * builds a fresh fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
    }

    /**
     * Dispatches by view id; the country picker is not listed because it has its own listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_send_phone -> validateAndSendPhone()
            R.id.button_privacy_otp -> openPrivacyPolicy()
            R.id.button_resend_otp -> resendOtp()
            R.id.button_submit_otp -> verifyOtp()
            R.id.button_wrong_number -> showWrongNumber()
        }
    }


    companion object {
        private var instance: OtpLoginFragment? = null

        /**
         * Returns the same fragment on every call until that fragment is destroyed. Fields such as
         * phoneNumber and otpReference stay on that one object between uses.
         */
        fun getInstance(): Fragment? {
            if (instance == null) {
                instance = OtpLoginFragment()
            }
            return instance
        }

        /**
         * Hides the soft keyboard through the window token of the focused view, or of a new view
         * when nothing has focus; a null activity fails at the !!.
         */
        fun hideKeyboard(activity: Activity?) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(activity)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
