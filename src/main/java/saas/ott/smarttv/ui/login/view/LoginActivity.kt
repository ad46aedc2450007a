/*
 * Runs the login flow as one activity that swaps fragments inside the fl_login container. The
 * companion start methods put the launch context into intent extras. onCreate reads them in
 * handleIntentExtras, which picks the first fragment. Navigator callbacks from the fragments then
 * either replace the shown fragment or, on completion or skip, call navigateToSplash. That clears
 * the fragments, resets MainApplication state and relaunches SplashActivity with the saved content
 * fields. The fields filled from the intent are read later by navigateToSplash and onBackPressed,
 * so handleIntentExtras must run first.
 */
package saas.ott.smarttv.ui.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.Fragment
import ui.base.BaseActivity
import app.splash.contract.DynamicThemeLoadListener
import login.LoginNavigator
import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken
import saas.ott.smarttv.ui.login.view.fragments.DeviceLoginFragment
import saas.ott.smarttv.ui.login.view.fragments.LoginFragment
import saas.ott.smarttv.ui.login.view.fragments.OtpLoginFragment
import saas.ott.smarttv.ui.login.view.fragments.TabLoginApplyCouponFragment
import saas.ott.smarttv.ui.login.view.fragments.TabLoginFragment
import saas.ott.smarttv.ui.splash.model.drawer.DynamicThemeRes
import saas.ott.smarttv.ui.splash.view.SplashActivity
import saas.ott.smarttv.ui.block_access.BlockAccessActivity
import saas.ott.smarttv.utils.AppConstants
import saas.ott.smarttv.utils.CommonUtils

class LoginActivity : BaseActivity(), LoginNavigator, DynamicThemeLoadListener {

    /**
     * These eight fields are written only in handleIntentExtras and keep their false or null
     * defaults when the intent has no extras.
     */
    private var isForceLogin = false
    private var isApplyCoupon = false
    private var bongoId: String? = null
    private var slug: String? = null
    private var isTvod = false
    private var isSplash = false
    private var isFromDetails = false
    private var isFromPlayer = false

    companion object {

        /**
         * Sends only IS_SPLASH. On a non-DRM, non-Amazon device with true here, handleIntentExtras
         * reaches the isSplash branch and shows LoginFragment.
         */
        fun start(context: Context, isSplash: Boolean) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("IS_SPLASH", isSplash)
            }
            context.startActivity(intent)
        }

        /**
         *  Marks the launch as coming from the details or player screen when the context is one of them.
         */
        @JvmStatic
        fun start(context: Context, bongoId: String, slug: String?, isTvod: Boolean) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("BONGO_ID", bongoId)
                putExtra("SLUG", slug ?: "")
                putExtra("IS_TVOD", isTvod)
                // The launch origin is matched by comparing simple class names as strings. These
                // flags later decide between finish and finishAffinity in navigateToSplash, and
                // they also go on to SplashActivity.
                if (context.javaClass.simpleName == "DetailsActivity") {
                    putExtra("KEY_IS_FROM_DETAILS", true)
                } else if (context.javaClass.simpleName == "PlayerActivity") {
                    putExtra("KEY_IS_FROM_PLAYER", true)
                }
            }
            context.startActivity(intent)
        }

        /**
         * Same extras as the four-argument start, plus blockPageShowing. handleIntentExtras reads
         * that as isApplyCoupon and checks it first, so true shows the coupon fragment whatever
         * the other flags are.
         */
        @JvmStatic
        fun start(
            context: Context,
            bongoId: String,
            slug: String?,
            isTvod: Boolean,
            isApplyCoupon: Boolean
        ) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("BONGO_ID", bongoId)
                putExtra("SLUG", slug ?: "")
                putExtra("IS_TVOD", isTvod)
                if (context.javaClass.simpleName == "DetailsActivity") {
                    putExtra("KEY_IS_FROM_DETAILS", true)
                } else if (context.javaClass.simpleName == "PlayerActivity") {
                    putExtra("KEY_IS_FROM_PLAYER", true)
                }
                putExtra(AppConstants.blockPageShowing, isApplyCoupon)
            }
            context.startActivity(intent)
        }

        /**
         * Only the data-pack flag is sent. handleIntentExtras maps it to isForceLogin, which
         * routes to the OTP fragment unless apply-coupon is also set.
         */
        fun start(context: Context, intent: Intent, isForceLogin: Boolean) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra(AppConstants.loginForDataPack, isForceLogin)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Each show helper adds the fragment when no fragment with its tag exists yet and replaces it
     * otherwise. The add path uses commit, which throws if called after the activity state is
     * saved, while replaceFragment tolerates that.
     */
    private fun showApplyCouponFragment() {
        if (supportFragmentManager.findFragmentByTag("TabLoginApplyCouponFragment") == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fl_login,
                    TabLoginApplyCouponFragment.getInstance()!!,
                    "TabLoginApplyCouponFragment"
                )
                .commit()
        } else {
            replaceFragment(TabLoginApplyCouponFragment.getInstance()!!, "TabLoginApplyCouponFragment")
        }
    }

    private fun showDeviceLoginFragment() {
        if (supportFragmentManager.findFragmentByTag(DeviceLoginFragment.tAG) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_login, DeviceLoginFragment.getInstance()!!, DeviceLoginFragment.tAG)
                .commit()
        } else {
            replaceFragment(DeviceLoginFragment.getInstance()!!, DeviceLoginFragment.tAG)
        }

    }

    private fun showLoginFragment() {
        if (supportFragmentManager.findFragmentByTag("LoginFragment") == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_login, LoginFragment.getInstance(), "LoginFragment")
                .commit()
        } else {
            replaceFragment(LoginFragment.getInstance(), "LoginFragment")
        }
    }

    private fun showOtpLoginFragment() {
        if (supportFragmentManager.findFragmentByTag("OtpLoginFragment") == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_login, OtpLoginFragment.getInstance()!!, "OtpLoginFragment")
                .commit()
        } else {
            replaceFragment(OtpLoginFragment.getInstance()!!, "OtpLoginFragment")
        }
    }

    private fun showTabLoginFragment() {
        if (supportFragmentManager.findFragmentByTag("TabLoginFragment") == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_login, TabLoginFragment.getInstance()!!, "TabLoginFragment")
                .commit()
        } else {
            replaceFragment(TabLoginFragment.getInstance()!!, "TabLoginFragment")
        }
    }

    /**
     * The tag lookup only decides whether to remove. Each removal is its own transaction and
     * removes the object that getInstance returns.
     */
    private fun removeFragments() {
        if (supportFragmentManager.findFragmentByTag("LoginFragment") != null) {
            supportFragmentManager.beginTransaction().remove(LoginFragment.getInstance()).commit()
        }

        if (supportFragmentManager.findFragmentByTag("TabLoginApplyCouponFragment") != null) {
            supportFragmentManager
                .beginTransaction()
                .remove(TabLoginApplyCouponFragment.getInstance()!!)
                .commit()
        }

        if (supportFragmentManager.findFragmentByTag("TabLoginFragment") != null) {
            supportFragmentManager
                .beginTransaction()
                .remove(TabLoginFragment.getInstance()!!)
                .commit()
        }

        if (supportFragmentManager.findFragmentByTag(DeviceLoginFragment.tAG) != null) {
            supportFragmentManager
                .beginTransaction()
                .remove(DeviceLoginFragment.getInstance()!!)
                .commit()
        }
    }

    /**
     * The branch order sets precedence: apply-coupon, then force login, DRM or Amazon, then
     * splash, then session. For example, extras holding only IS_SPLASH=true on a DRM device still
     * show the OTP fragment. With no extras at all, hasValidSession alone chooses between the tab
     * and device login fragments.
     */
    private fun handleIntentExtras() {
        intent.extras?.let {
            // Bundle.getBoolean returns false for a missing key, so absent flags read as false.
            isForceLogin = it.getBoolean(AppConstants.loginForDataPack)
            isApplyCoupon = it.getBoolean(AppConstants.blockPageShowing)
            bongoId = intent?.getStringExtra("BONGO_ID")
            // Both four- and five-argument starts replace a null slug with an empty string, so a
            // slug received from them is empty, not null.
            slug = intent?.getStringExtra("SLUG")
            isTvod = intent.getBooleanExtra("IS_TVOD", false)
            isSplash = intent.getBooleanExtra("IS_SPLASH", false)
            isFromDetails = intent.getBooleanExtra("KEY_IS_FROM_DETAILS", false)
            isFromPlayer = intent.getBooleanExtra("KEY_IS_FROM_PLAYER", false)
        }
        if (isApplyCoupon) {
            showApplyCouponFragment()
        } else if (isForceLogin || CommonUtils.isDrmEnabled() || CommonUtils.isAmazonDevice()) {
            showOtpLoginFragment()
        } else if (isSplash) {
            showLoginFragment()
        } else {
            if (CommonUtils.hasValidSession()) {
                showTabLoginFragment()
            } else {
                showDeviceLoginFragment()
            }
        }
    }

    private fun navigateToSplash() {
        // Fragments are removed and the static MainApplication values are set before
        // SplashActivity is started, so the new activity sees the reset deviceId and startAtHome
        // flag.
        removeFragments()
        MainApplication.deviceId = null
        MainApplication.startAtHome = true
        SplashActivity.start(
            this,
            bongoId,
            slug,
            isTvod,
            isFromDetails,
            isFromPlayer
        )
        // When login was opened from details or the player, only this activity closes, which keeps
        // the calling screen in the back stack. Otherwise finishAffinity also closes the
        // activities below it that share its affinity.
        if (!isFromDetails && !isFromPlayer) finishAffinity() else finish()
    }

    private fun replaceWithApplyCoupon() {
        TabLoginApplyCouponFragment.getInstance()?.let {
            replaceFragment(it, "TabLoginApplyCouponFragment")
        }
    }

    /**
     * commitAllowingStateLoss lets a replacement run even after the state is saved, for example
     * from a late callback, at the cost that the change may not survive a state restore.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().replace(R.id.fl_login, fragment, tag)
            .commitAllowingStateLoss()
    }

    private fun replaceWithLoginFragment() {
        val fragment = LoginFragment.getInstance()
        replaceFragment(fragment, "LoginFragment")
    }

    override fun onApplyCouponRequested() {
        replaceWithApplyCoupon()
    }

    override fun onLoginCompleted() {
        navigateToSplash()
    }

    override fun onTabLoginRequested() {
        replaceFragment(TabLoginFragment.getInstance()!!, "TabLoginFragment")
    }

    override fun onLoginSkipped() {
        navigateToSplash()
    }

    override fun onLoginFragmentRequested() {
        replaceWithLoginFragment()
    }

    override fun onDeviceLoginRequested() {
        Log.d("LoginActivity", "onNavigateToDeviceLogin() called")
        replaceFragment(DeviceLoginFragment.getInstance()!!, DeviceLoginFragment.tAG)
    }

    /**
     * The navigator methods below forward to the fragment callbacks above: login options go to
     * device login, logged-in options go to tab login, and home goes to the completion path that
     * ends at splash.
     */
    override fun showLoginOptions() {
        onDeviceLoginRequested()
    }

    override fun showLoggedInOptions() {
        onTabLoginRequested()
    }

    override fun navigateToHome() {
        onLoginCompleted()
    }

    override fun navigateToLogin() {
        onLoginFragmentRequested()
    }

    /**
     * Finishing right after the launch stops back navigation from returning to the login screen.
     */
    override fun navigateBlocked() {
        BlockAccessActivity.launch(this)
        finish()
    }

    override fun navigateRejected() {
        onLoginFragmentRequested()
    }

    override fun navigateBack() {
        finish()
    }

    /**
     * A splash launch gets one extra back step. For example, when DeviceLoginFragment is shown on
     * a non-DRM device, the first back press finds no LoginFragment tag and swaps LoginFragment
     * in. The next press finds that tag and falls through to the dispatcher.
     */
    override fun onBackPressed() {
        if (isApplyCoupon) {
            onBackPressedDispatcher.onBackPressed()
        } else if (isSplash) {
            if (supportFragmentManager.findFragmentByTag("LoginFragment") == null && !CommonUtils.isDrmEnabled()) {
                // Go back to LoginFragment instead of leaving the screen
                val fragment = LoginFragment.getInstance()
                replaceFragment(fragment, "LoginFragment")
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        } else {
            onBackPressedDispatcher.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout provides the fl_login container that every fragment transaction targets, so
        // it must be set before handleIntentExtras.
        setContentView(R.layout.activity_login)
        handleIntentExtras()
        //prevent screen from sleeping or off.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The loaded theme is handed to analytics and stored in AppStore before navigateToSplash, so
     * it is in place when SplashActivity starts.
     */
    override fun onDynamicThemeLoadSuccess(menuRes: DynamicThemeRes) {
        Log.d("LoginActivity", "onMenuLoadSuccess() called with: menuRes = [$menuRes]")
        onGetAnalyticsConfig(menuRes.configarations.analytics)
        AppStore.theme = menuRes
        navigateToSplash()
    }

    /**
     * The base class handles every error. Only a message equal to "Login Cancelled", ignoring
     * case, also closes this screen.
     */
    override fun onError(message: String) {
        super.onError(message)
        if (message.equals("Login Cancelled", ignoreCase = true)) {
            finish()
        }
    }

    /**
     * Only forwards the invalid-token event to the base activity with the same source and event.
     */
    override fun onGetEventInvalidToken(
        source: String?,
        event: EventInvalidToken
    ) {
        super.onGetEventInvalidToken(source, event)
    }
}
