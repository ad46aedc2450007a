/*
 * Presents token state and token requests to a TokenContract.View, running repository calls as
 * coroutines on the main dispatcher. Token state is read synchronously from AuthStore. Refresh,
 * anonymous login and logout launch on a scope tied to one Job and report results back through the
 * optional view. detachView cancels that Job, so it should be the last call, and later launches on
 * the scope start already cancelled.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log
import appprefs.PreferencesHelper
import saas.ott.smarttv.ui.base.BasePresenter
import saas.ott.smarttv.repo.UserRepository
import app.result.CallResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class TokenPresenter constructor(
    val mView: TokenContract.View?,
    val repo: UserRepository,
    val preferencesHelper: PreferencesHelper
): BasePresenter(preferencesHelper),
    TokenContract.Presenter, CoroutineScope
{

    companion object {
        private const val TAG = "TokenPresenter"
    }

    private val uiContext: CoroutineContext = Dispatchers.Main
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = uiContext + job

    // The scope is built once from uiContext plus the Job held at construction. Cancelling job in
    // detachView therefore cancels every coroutine launched through it, and any coroutine launched
    // afterwards is cancelled at once.
    private val scope = CoroutineScope(coroutineContext)

    override fun detachView() {
        job.cancel()
    }

    //*********************************************************************************************
    //  GET TOKEN STATE
    //*********************************************************************************************
   override fun getTokenState() : TokenContract.TokenState {
       Log.d(TAG, "getTokenState() called")
       val token = AuthStore.getAccessToken()
       if(token.isNullOrEmpty()) {
           //------ A: No accessToken ---------------------------------------------
           return TokenContract.TokenState.NONE
       }
       else {
           val refreshToken = AuthStore.getRefreshToken()
           // The refresh token is checked before the access token. So when both have expired, or
           // only the refresh token has, the state is REF_TOKEN_EXPIRED, and EXPIRED means only
           // the access token has lapsed.
           if(TokenUtils.isJwtTokenExpired(refreshToken)) {
               //------ D: Expired refreshToken ---------------------------------------------
               return TokenContract.TokenState.REF_TOKEN_EXPIRED
           }
           else {
               if(TokenUtils.isJwtTokenExpired(token)) {
                   //------ C: Expired accessToken ---------------------------------------------
                   return TokenContract.TokenState.EXPIRED
               }
               else {
                   //------ B: Active accessToken ---------------------------------------------
                   return TokenContract.TokenState.ACTIVE
               }
           }
       }
   }

    //*********************************************************************************************
    //  HAS ACTIVE TOKEN
    //*********************************************************************************************
    override fun hasActiveToken() : Boolean {
        Log.d(TAG, "hasActiveToken() called")
        return AuthStore.isAccessTokenActive()
    }

    //*********************************************************************************************
    //  REFRESH TOKEN
    //*********************************************************************************************
    override fun refreshToken() {
        Log.d(TAG, "refreshToken() called")
        val refreshToken = AuthStore.getRefreshToken()
        scope.launch {
            // A null refresh token is sent as an empty string. The view callbacks run on the main
            // dispatcher, and the cast to TokenRsp2 requires the repository to return that type on
            // success.
            val result = repo.detectUser(refreshToken.orEmpty())
            when (result) {
                is CallResult.Success -> {
                    Log.d(TAG, "refreshToken: success")
                    mView?.onGetRefreshTokenRsp(result.data as TokenRsp2)
                }
                is CallResult.Failure -> {
                    Log.d(TAG, "refreshToken: failure")
                    // Failure passes the whole callInfo, unlike loginAnonymous, which passes only
                    // its message.
                    mView?.onGetRefreshTokenFailure((result.callInfo))
                }
            }
        }
    }

    //*********************************************************************************************
    //  LOGIN
    //*********************************************************************************************
    override fun loginAnonymous() {
        Log.d(TAG, "loginAnonymous() called")
        // The request body is built on the calling thread before launching. The loading indicator
        // is hidden on both outcomes before the view gets the result or the error.
        val bodyAnonymousToken = LoginRqb2().getBodyAnonymousToken()
        scope.launch {
            mView?.showLoading()
            val result = repo.login(bodyAnonymousToken)
            when (result) {
                is CallResult.Success -> {
                    Log.d(TAG, "loginAnonymous: success")
                    mView?.hideLoading()
                    mView?.onGetAnonymousTokenRsp(result.data as TokenRsp2)
                }
                is CallResult.Failure -> {
                    Log.d(TAG, "loginAnonymous: failure")
                    mView?.hideLoading()
                    mView?.onGetAnonymousTokenFailure((result.callInfo?.message))
                }
            }
        }
    }

    override fun logout(refreshToken : String?) {
        Log.d(TAG, "logout() called")

        scope.launch {
            // The refresh token, or an empty string if it is null, goes to repo.fetchSubscription.
            // The result is only logged, and the view is not notified.
            val result = repo.fetchSubscription(refreshToken.orEmpty())
            when (result) {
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
