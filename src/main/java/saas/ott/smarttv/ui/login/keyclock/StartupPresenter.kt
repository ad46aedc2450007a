/*
 * Presenter that reads the stored refresh token and asks the user repository to check it on a
 * background coroutine. It then reports either the success data or the failure call info to the
 * attached view. All work runs in one scope tied to a single Job. After detachView cancels that
 * Job, a pending request stops and later launches are cancelled at once.
 */
package saas.ott.smarttv.ui.login.keyclock

import appprefs.PreferencesHelper

import android.util.Log

import app.result.CallResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import saas.ott.smarttv.repo.UserRepository

class StartupPresenter(
    _view: StartupContract.View?,
    val repo: UserRepository,
    val preferencesHelper: PreferencesHelper?
) : StartupContract.Presenter, CoroutineScope {
    companion object {
        private const val TAG = "StartupPresenter"
    }

    val mView: StartupContract.View? = _view

    override fun detachView() {
        job.cancel()
    }


    /**
     * Despite the name, this is the IO dispatcher, so view callbacks run on an IO thread.
     */
    private val uiContext: CoroutineContext = Dispatchers.IO
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = uiContext + job
    /**
     * Must stay below uiContext and job, since it captures coroutineContext during construction.
     */
    private val scope: CoroutineScope = CoroutineScope(coroutineContext)

    override fun refreshToken() {
        Log.d(TAG, "refreshToken() called")
        val _refToken = AuthStore.getRefreshToken()
        scope.launch {
            // A missing token is sent as an empty string rather than skipped.
            val result = repo.detectUser(_refToken.orEmpty())
            when (result) {
                is CallResult.Success -> {
                    Log.d(TAG, "refreshToken: success")
                    mView?.onGetRefreshTokenRsp(result.data)
                }

                is CallResult.Failure -> {
                    Log.d(TAG, "refreshToken: failure")
                    mView?.onGetRefreshTokenFailure(result.callInfo)
                }
            }
        }
    }

}
