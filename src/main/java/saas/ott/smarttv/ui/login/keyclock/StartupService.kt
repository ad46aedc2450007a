/*
 * Android service that builds a StartupPresenter each time it is started. It refreshes the auth
 * token in the background when PhoneNumberValidator says a refresh is due, then stops itself. A
 * successful response is saved through PhoneNumberValidator. A failure with code 400 also posts
 * EventInvalidToken on the default EventBus. Success, failure or no refresh needed all end in
 * onClose, which calls stopSelf. onDestroy then detaches the presenter, cancelling any pending
 * request.
 */
package saas.ott.smarttv.ui.login.keyclock

import appprefs.AppPreferencesHelper
import appprefs.PreferencesHelper

import auth.PhoneNumberValidator

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.widget.Toast

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.repo.UserRepository

@AndroidEntryPoint
class StartupService : Hilt_StartupService(), StartupContract.View {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "Service Created")
    }

    /**
     * Filled by Hilt field injection; initInitial asserts it is non-null.
     */
    @set:Inject
    var userRepo: UserRepository? = null
    override fun onDestroy() {
        presenter?.detachView()
        presenter = null
        super.onDestroy()
        Log.d(TAG, "Service Destroyed")
    }

    /**
     * Every start command, including repeated startService calls, creates a new presenter and runs
     * the check again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "Service Started")
        dToast("StartupService Service Started")
        initInitial()
        initTask()
        initObserver()

        return START_STICKY
    }

    override fun onGetRefreshTokenRsp(rsp: TokenRsp2?) {
        Log.d(TAG, "onGetRefreshTokenRsp() called with: tokenRsp = $rsp")
        PhoneNumberValidator.saveTokenRsp(rsp)
        onClose()
    }

    override fun onGetRefreshTokenFailure(callInfo: CallInfo?) {
        Log.d(TAG, "onGetRefreshTokenFailure() called with: callInfo = $callInfo")
        // With null call info the method returns before onClose, so the service keeps running.
        callInfo ?: return
        // Any other failure code only closes the service without posting an event.
        if (callInfo.code == 400) onInvalidToken()
        onClose()
    }

    override fun onClose() {
        Log.d(TAG, "onClose() called")
        dToast("on close")
        // Stops the service whatever its start id, which leads to onDestroy detaching the
        // presenter.
        stopSelf()
    }

    override fun onInvalidToken() {
        Log.d(TAG, "onInvalidToken() called")
        EventBus.getDefault().post(EventInvalidToken(TAG))
    }

    var presenter: StartupContract.Presenter? = null

    private fun initInitial() {
        Log.d(TAG, "initInitial() called")
        // prefHelper builds a fresh AppPreferencesHelper on each access.
        presenter = StartupPresenter(this, userRepo!!, prefHelper)
    }

    // Refreshes the token when possible, otherwise stops the service.
    private fun initTask() {
        if (PhoneNumberValidator.shouldRefreshToken()) {
            presenter?.refreshToken()
        } else {
            onClose()
        }
    }

    private fun initObserver() {
    }

    private fun showMessage(msg: String?) {
        // Posted to the main looper so a toast can be shown from the presenter's IO-thread
        // callbacks.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    private val prefHelper: PreferencesHelper get() = AppPreferencesHelper(this)

    private fun dToast(msg: String?) {
    }

    companion object {
        private const val TAG = "StartupService"
        private const val KEY_PARENT = "KEY_PARENT"

        @JvmStatic
        fun open(context: Context?, parent: String?) {
            Log.d(TAG, "open() called with: context = $context, parent = $parent")
            // The parent tag travels as the KEY_PARENT extra.
            val bundle = Bundle().apply {
                putString(KEY_PARENT, parent)
            }
            val intent = Intent(context, StartupService::class.java).apply {
                putExtras(bundle)
            }
            // A null context means nothing is started.
            context?.startService(intent)
        }

        fun close(context: Context?) {
            val intent = Intent(context, StartupService::class.java)
            // A null context makes this a no-op.
            context?.stopService(intent)
        }
    }
}
