/*
 * Runs a two-step phone login screen: the user submits a phone number, the presenter sends an OTP,
 * and the screen then collects the code from six one-character fields and requests login with it.
 * onCreateView must run first, because it creates the binding and the presenter that every other
 * method uses. submitPhoneNumber sets fullPhoneNumber, and onOtpSendSuccess sets referenceId,
 * before it switches to the OTP layout. verifyOtp then sends both values, with the code that
 * enteredOtp builds, through requestOtpLogin. The presenter reports OTP-send results back through
 * the OtpSendCallback overrides at the end of the class.
 */
package saas.ott.smarttv.ui.login.view.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.binding.RegisterBaseBinding
import login.OtpSendCallback
import login.remote.OtpTokenRemote
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.BaseErrorRes
import saas.ott.smarttv.ui.base.BaseFragment
import saas.ott.smarttv.ui.login.model.MsisdnLoginRequestBody
import saas.ott.smarttv.ui.login.model.SentGpOtpRes
import saas.ott.smarttv.ui.login.presenter.OtpPresenter
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.UserSession

class TabLoginPhoneFragment : BaseFragment(), OtpSendCallback {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses safe calls and does
     * nothing while no view exists.
     */
    private var binding: RegisterBaseBinding? = null
    private var countryCode: String? = null
    private var phoneNumber: String? = null
    /**
     * Country code joined to the typed number; resend and verify reuse it, and the OTP screen
     * shows it in hintText.
     */
    private var fullPhoneNumber: String? = null
    private lateinit var otpLoginPresenter: OtpPresenter
    /**
     * Transaction id from the last successful OTP send; requestOtpLogin puts it into the login
     * request body.
     */
    private var referenceId: String? = null
    private val tag: String = "TabLoginPhoneFragment"

    // Concatenates the six OTP digit fields; null unless the result is numeric
    private val enteredOtp: String?
        get() {
            // If binding is null, each text is null and null.toString() yields "null", so the
            // joined string is not numeric and the getter returns null.
            val phone = binding?.phoneInput?.text.toString() +
                    binding?.nameInput?.text.toString() +
                    binding?.passwordInput?.text.toString() +
                    binding?.confirmInput?.text.toString()
            val otp = phone + binding?.otpInput?.text.toString() +
                    binding?.codeInput?.text.toString()
            // For example, fields "1","2","3","4","5","6" join to "123456", which parses, so that
            // string is returned.
            return if (isNumeric(otp)) otp else null
        }

    /**
     * Each listener only forwards to a named handler; the digit-field watchers are added last.
     */
    private fun setClickListeners() {
        binding?.countryPicker?.setOnClickListener { v: View? -> this.openCountryPicker(v) }
        binding?.nextButton?.setOnClickListener { v: View? -> this.onSubmitPhoneClick(v) }
        binding?.backButton?.setOnClickListener { v: View? -> this.onResendOtpClick(v) }
        binding?.sendOtpButton?.setOnClickListener { v: View? -> this.onVerifyOtpClick(v) }
        binding?.verifyButton?.setOnClickListener { v: View? -> this.onWrongNumberClick(v) }
        addOtpTextWatchers()
    }

    /**
     * Typing into a field moves focus to the next one, in the order phoneInput, nameInput,
     * passwordInput, confirmInput, otpInput, codeInput, sendOtpButton. Clearing a field moves no
     * focus, because the length check fails on empty text.
     */
    private fun addOtpTextWatchers() {
        binding?.phoneInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding?.nameInput?.requestFocus()
                }
            }
        })
        binding?.nameInput?.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding?.passwordInput?.requestFocus()
                }
            }
        })
        binding?.passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding?.confirmInput?.requestFocus()
                }
            }
        })
        binding?.confirmInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding?.otpInput?.requestFocus()
                }
            }
        })

        binding?.otpInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding?.codeInput?.requestFocus()
                }
            }
        })

        binding?.codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding?.sendOtpButton?.requestFocus()
                }
            }
        })
    }

    private fun setupPresenter() {
        // Resets the stored msisdn before any send; requestOtpLogin overwrites it with the real
        // number.
        AppStore.msisdn = "not_set"
        // The cast throws a ClassCastException if TabLoginFragment.getInstance() returns any other
        // type; this fragment is passed as the OTP-send callback.
        otpLoginPresenter = OtpPresenter(
            TabLoginFragment.getInstance() as TabLoginFragment,
            OtpTokenRemote(),
            this
        )
        // In offline mode the number field is prefilled with a fixed value, picked by kids mode
        // and then by device support.
        if (CommonUtils.isOfflineMode()) {
            if (CommonUtils.isKidsMode()) {
                binding?.referralInput?.setText("1700000001")
            } else {
                if (CommonUtils.isSupportedDevice()) {
                    binding?.referralInput?.setText("1500000002")
                } else {
                    binding?.referralInput?.setText("1300000003")
                }
            }
        }
        // The country dialog text colour is chosen by whether DRM is enabled.
        if (CommonUtils.isDrmEnabled()) {
            binding?.countryPicker?.setDialogTextColor(
                ContextCompat.getColor(
                    requireContext(), 2131099691
                )
            )
        } else {
            binding?.countryPicker?.setDialogTextColor(
                ContextCompat.getColor(requireContext(), 2131100681)
            )
        }
    }

    /**
     * Uses toIntOrNull, so empty text fails, and so does any value beyond Int range; six digits,
     * at most 999999, always fit.
     */
    private fun isNumeric(str: String?): Boolean {
        return str?.toIntOrNull() != null
    }

    /**
     * Records the number in AppStore, then builds the body from the saved preferences, number,
     * country, code and referenceId, and shows loading before the presenter call.
     */
    private fun requestOtpLogin(str: String, countryCode: String, otp: String) {
        AppStore.msisdn = str
        val otpLoginRequestObj: MsisdnLoginRequestBody = MsisdnLoginRequestBody.create(
            preferencesHelper, str, countryCode, otp, referenceId
        )

        showLoading()
        otpLoginPresenter.requestForOtpLogin(otpLoginRequestObj, preferencesHelper.userAccessToken)
    }

    private fun sendOtp(msisdn: String?) {
        // Returns without a loading indicator or a request when no number exists, for example on
        // resend before any submit, when fullPhoneNumber is still null.
        if (msisdn.isNullOrEmpty()) return
        showLoading()
        otpLoginPresenter.sendOtp(msisdn, UserSession.createJwtToken(), "CUSTOM_TOKEN_V1")
    }

    private fun showKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the soft keyboard for the first digit field even without a touch
        // event.
        imm.showSoftInput(binding?.phoneInput, InputMethodManager.SHOW_FORCED)
    }

    private fun showPhoneInput() {
        binding?.formLayout?.visibility = View.VISIBLE
        binding?.footerLayout?.visibility = View.INVISIBLE
    }

    private fun showOtpInput() {
        // Footer gets focus before the form is hidden, so focus does not stay on an invisible
        // view.
        binding?.footerLayout?.requestFocus()
        binding?.footerLayout?.visibility = View.VISIBLE
        binding?.formLayout?.visibility = View.INVISIBLE
        binding?.otpInput?.visibility = View.VISIBLE
        binding?.codeInput?.visibility = View.VISIBLE
        binding?.hintText?.text = this.fullPhoneNumber

        // Clearing leaves the fields empty, so the watchers move no focus. It also keeps digits from
        // an earlier attempt out of enteredOtp.
        binding?.phoneInput?.setText("")
        binding?.nameInput?.setText("")
        binding?.passwordInput?.setText("")
        binding?.confirmInput?.setText("")
        binding?.otpInput?.setText("")
        binding?.codeInput?.setText("")

        // Focus goes to the first digit field, where the watcher chain starts.
        binding?.phoneInput?.requestFocus()
        this.showKeyboard()
        AnalyticsUtils.logPage2(requireActivity(), "page_login_otp", null)
    }

    private fun openCountryPicker(v: View?) {
        binding?.countryPicker?.launchCountrySelectionDialog()
    }

    private fun onSubmitPhoneClick(v: View?) {
        this.submitPhoneNumber()
    }

    private fun onResendOtpClick(v: View?) {
       this.resendOtp()
    }

    private fun onVerifyOtpClick(v: View?) {
        this.verifyOtp()
    }

    private fun onWrongNumberClick(v: View?) {
        this.handleWrongNumber()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun submitPhoneNumber() {
        countryCode = binding?.countryPicker?.selectedCountryCode
        // Trims spaces and control characters at both ends; with no binding the text becomes
        // "null".
        val phoneText = binding?.referralInput?.text.toString().trim { it <= ' ' }
        phoneNumber = phoneText
        // With country code "44" and text "7000000000", the result is "447000000000". A null
        // country code becomes "null" in the string, so the result is never empty.
        fullPhoneNumber = countryCode + phoneNumber
        this.sendOtp(fullPhoneNumber)
    }

    private fun resendOtp() {
        this.sendOtp(this.fullPhoneNumber)
    }

    private fun verifyOtp() {
        // enteredOtp is read once, so the check and the request use the same value.
        val otp: String? = this.enteredOtp
        if (otp == null) {
            this.showMessage("input valid otp")
        } else {
            // The !! throws if no number was ever submitted; the country argument is always "BD",
            // whatever the picker shows.
            this.requestOtpLogin(this.fullPhoneNumber!!, "BD", otp)
        }
    }

    private fun handleWrongNumber() {
        showMessage("Wrong number")
        // Only the layout changes; fullPhoneNumber and referenceId keep their old values until the
        // next submit.
        this.showPhoneInput()
    }

    override fun onOtpSendSuccess(sentGpOtpRes: SentGpOtpRes) {
        this.hideLoading()
        this.showMessage("OTP send successfully")
        // referenceId must be stored before the OTP screen appears, because verifying reads it.
        this.referenceId = sentGpOtpRes.data.otpTrasactionId
        this.showOtpInput()
    }

    override fun onOtpSendFailure(baseErrorRes: BaseErrorRes) {
        this.hideLoading()
        // A failure that carries status 200 shows a generic message and then the server message;
        // other statuses show only the server message.
        if (baseErrorRes.statusCode == 200) {
            this.showMessage("OTP send failed")
            this.showMessage(baseErrorRes.message)
        } else {
            this.showMessage(baseErrorRes.message)
        }
    }

    override fun onFailed(baseErrorRes: BaseErrorRes) {
        this.hideLoading()
        // Hides loading first, so the screen does not stay blocked after an error.
        this.showMessage(baseErrorRes.message)
    }

    override fun getLayoutResId(): Int {
        return 2131624035
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.lifecycleScope?.launchWhenCreated {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the binding must exist before
        // setupPresenter and setClickListeners, which both read it.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        DebugLog.logDebug(
            pageNameTag, simpleClassName
        )
        setupPresenter()
        setClickListeners()
        DebugLog.logDebug(
            pageNameTag, simpleClassName
        )
        AnalyticsUtils.logPage2(requireActivity(), "page_login_phone", null)


        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts on the phone form with the OTP footer hidden.
        showPhoneInput()
    }

    companion object {
        /**
         * Held in the companion, so the same fragment object is kept across calls and outlives its
         * views.
         */
        private var fragmentInstance: TabLoginPhoneFragment? = null

        val instance: Fragment?
            get() {
                // Created only on the first access, and returned unchanged on every later one.
                if (fragmentInstance == null) {
                    fragmentInstance = TabLoginPhoneFragment()
                }
                return fragmentInstance
            }
    }
}
