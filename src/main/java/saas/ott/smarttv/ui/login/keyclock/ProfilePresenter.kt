/*
 * Loads the signed-in user's profile for a view and sends a request on logout, running both as
 * coroutines on the main dispatcher under one Job. getProfile first uses the ID-token body held by
 * AuthStore. It calls repo.fetchProfile with the bearer access token only when that body is null
 * or has no username. Results reach the view through onGetProfileSuccess or onGetProfileFailure,
 * and are dropped when mView is null.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log
import appprefs.PreferencesHelper
import app.result.CallResult
import saas.ott.smarttv.repo.UserRepository
import saas.ott.smarttv.utils.ViewExtensions
import saas.ott.smarttv.ui.base.BasePresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfilePresenter(
    val mView: ProfileContract.View?,
    val repo: UserRepository,
    val preferencesHelper: PreferencesHelper
) : BasePresenter(preferencesHelper), ProfileContract.Presenter,
    CoroutineScope {

    companion object {
        private const val TAG = "ProfilePresenter"
    }

    private val uiContext: CoroutineContext = Dispatchers.Main
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext get() = uiContext + job

    /**
     * Built once from coroutineContext, so it holds the initial job; detachView cancels that job,
     * and anything launched here afterwards is cancelled at once.
     */
    private val scope = CoroutineScope(coroutineContext)

    override fun detachView() {
        job.cancel()
    }

    override fun getProfile() {
        Log.d(TAG, "getProfile() called")

        val body = AuthStore.getIdTokenBody()

        Log.d(TAG, "getProfile: $body")


        // Returns the cached token body directly when it carries a non-empty username, skipping
        // the network call.
        if (body != null && ViewExtensions.booleanOrFalse(body.username?.let { it.length > 0 })) {
            mView?.onGetProfileSuccess(body)
            return
        }

        val accessToken = AuthStore.getAccessTokenWithBearer()

        scope.launch {
            when (val result = repo.fetchProfile(accessToken)) {
                is CallResult.Success -> {
                    Log.d(TAG, "getProfile: success")
                    mView?.onGetProfileSuccess(result.data)
                }
                is CallResult.Failure -> {
                    Log.d(TAG, "getProfile: failure")
                    mView?.onGetProfileFailure(result.callInfo?.message)
                }
            }
        }
    }

    override fun logout(refreshToken: String?) {
        Log.d(TAG, "logout() called")

        scope.launch {
            // Sends the refresh token, or an empty string when it is null, through
            // repo.fetchSubscription; the outcome is only logged and the view is never told.
            when (repo.fetchSubscription(refreshToken.orEmpty())) {
                is CallResult.Success -> {
                    Log.d(TAG, "logout: success")
                }
                is CallResult.Failure -> {
                    Log.d(TAG, "logout: failure")
                }
            }
        }

    }

}
