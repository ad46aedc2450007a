/*
 * Supplies OkHttp with a new bearer token when a call comes back 401. authenticate blocks the
 * calling thread. The first caller refreshes through refreshToken and getUpdatedToken while later
 * callers poll tokenRefreshInProgress. Each caller then rebuilds its failed request with whatever
 * access token SessionManager now holds. The refresh uses its own Retrofit client, with the realm
 * from ApiConfig and the client id and secret read from the refresh token. A 400 from that call
 * posts EventInvalidToken on EventBus, and a request is given up once three responses have
 * chained.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log
import profiler.OkHttpProfilerInterceptor
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import saas.ott.smarttv.data.network.ApiConfig
import java.util.concurrent.atomic.AtomicBoolean

class TokenAuthenticator : Authenticator {

    private val TAG = "TokenAuthenticator"
    val HEADER_AUTHORIZATION = "Authorization"
    val HEADER_AUTHORIZATION_TYPE = "Bearer "
    val HEADER_CONTENT_TYPE = "Content-Type"
    val HEADER_CONTENT_TYPE_VALUE = "application/json"
    private val oneTimeExecutor = OneTimeExecutor(10000)
    /**
     * Shared by all threads that hit a 401: true while one of them runs refreshToken, and the rest
     * wait on it.
     */
    private var tokenRefreshInProgress = AtomicBoolean(false);

    /**
     * Builds a new request object carrying the current access token.
     */
    private fun buildRequest(
        builder: Request.Builder
    ): Request {
        val accessToken: String? = SessionManager.INSTANCE.accessToken
        return builder.header(
            HEADER_AUTHORIZATION,
            HEADER_AUTHORIZATION_TYPE + accessToken
        ).build();

    }

    /**
     * Invoked whenever 401 is returned by an api request. If a refresh is already
     * in progress, the request waits for it instead of calling the refresh token api again.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        Log.d(TAG, "authenticate() called with: route = $route, response = $response")
        // OkHttp calls authenticate synchronously, so runBlocking holds that thread until the
        // refresh or the wait ends.
        return runBlocking {
            // Only the caller whose compareAndSet flips false to true refreshes; every other
            // caller sees true and waits.
            if (!tokenRefreshInProgress.compareAndSet(false, true)) {
                waitForRefresh(response)
            } else {
                try {
                    refreshToken()
                } finally {
                    // The flag is cleared once the new token is stored, or the refresh failed, so
                    // waiters polling every 100 ms go on and later 401s don't wait forever.
                    tokenRefreshInProgress.set(false)
                }
            }
            // Waiters and the refresher both rebuild here, so each picks up the token stored by
            // the refresh that just ran.
            val newRequest = buildRequest(response.request.newBuilder())
            // Returning null makes OkHttp hand the 401 back to the caller. A first 401 has no
            // prior response, counts 1 and is retried; a third chained 401 counts 3 and stops.
            if (responseCount(response) < 3) newRequest else null

        }
    }

    private suspend fun waitForRefresh(
        response: Response
    ) {
        Log.d(TAG, "waitForRefresh() called with: response = $response")
        while (tokenRefreshInProgress.get()) {
            delay(100);
        }
    }

    private fun shouldRetry(response: Response?): Boolean {
        Log.d(TAG, "shouldRetry() called with: response = $response")
        return (response?.priorResponse == null)
    }

    private fun responseCount(response: Response?): Int {
        Log.d(TAG, "responseCount() called with: response = $response")
        var result = 1;
        var current = response
        // The result <= 3 bound caps the count at 4, so a chain of six responses still returns 4.
        while (current?.priorResponse != null && result <= 3) {
            result++;
            current = current.priorResponse
        }
        return result;
    }

    /**
     * Calls the refresh token API to get the new tokens and stores them.
     */
    private suspend fun refreshToken(
    ) {
        Log.d(TAG, "refreshToken() called")
        val refreshToken: String? = SessionManager.INSTANCE.refreshToken
        val rsp: TokenRsp2? = getUpdatedToken(refreshToken)

        SessionManager.INSTANCE.updateTokenRsp(rsp)
    }

    private suspend fun getUpdatedToken(refreshToken: String?): TokenRsp2? {
        Log.d(TAG, "getUpdatedToken() called with: refreshToken = $refreshToken")
        // With no refresh token no network call is made, and null goes on to updateTokenRsp.
        if (refreshToken.isNullOrEmpty()) {
            return null;
        }
        // This client has no authenticator, so a 401 on the refresh call cannot re-enter
        // authenticate.
        val client = OkHttpClient()
            .newBuilder()
            .addInterceptor(OkHttpProfilerInterceptor())
            .build()
        val tokenProvider = Retrofit.Builder()
            .baseUrl(ApiConfig.accountsBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(AccountApi::class.java)


        val realmsName = getRealms();
        // A null id or secret is sent as an empty string through orEmpty below.
        val azpClientId = getAzpClientId(refreshToken)
        val azpClientSecret = getAzpClientSecret(refreshToken)
        // The second parameter keeps its default value
        val response = tokenProvider.getRefreshToken(
            realmsName,
            clientId = azpClientId.orEmpty(),
            clientSecret = azpClientSecret.orEmpty(),
            refreshToken = refreshToken
        )
        // Only 400 raises the invalid-token event; other failures just yield a null body, as
        // Retrofit gives for unsuccessful responses.
        if (response.code() == 400) {
            onInvalidToken();
        }
        return response.body()
    }

    private fun onInvalidToken() {
        Log.d(TAG, "onInvalidToken() called")
        onTriggerInvalidTokenEvent();
    }

    /**
     * Posting goes through oneTimeExecutor rather than directly, and the event carries TAG so
     * subscribers can tell its source.
     */
    private fun onTriggerInvalidTokenEvent() {
        Log.d(TAG, "onTriggerInvalidTokenEvent() called")
        oneTimeExecutor.execute {
            Log.d(TAG, "onTriggerInvalidTokenEvent() executed")
            EventBus.getDefault().post(EventInvalidToken(TAG));
        };
    }

    private fun getRealms(): String {
        return ApiConfig.getRealm()
    }

    private fun getAzpClientId(refreshToken: String): String? {
        return TokenUtils.getAzpFromToken(refreshToken)
    }

    private fun getAzpClientSecret(refreshToken: String): String? {
        return TokenUtils.getAzpClientSecret(refreshToken)
    }

}
