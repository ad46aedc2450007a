/*
 * Wraps AccountApi's suspend calls into CallResult values. Each public method sends the realm from
 * ApiConfig plus the request data, builds a CallInfo from the HTTP code and a parsed error
 * message, and returns Success or Failure. For refresh and logout, the client id and secret are
 * read out of the token itself through TokenUtils. Every Exception thrown during a call is caught
 * and returned as a Failure with code -1, so callers only branch on the result.
 */
package saas.ott.smarttv.repo

import android.util.Log
import app.result.CallResult
import app.subscription2.ErrorBodyParser
import okhttp3.ResponseBody
import responses.LogoutResponse
import retrofit2.Response
import saas.ott.smarttv.data.network.ApiConfig
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.login.keyclock.AccountApi
import saas.ott.smarttv.ui.login.keyclock.IDTokenBody
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2
import saas.ott.smarttv.ui.login.keyclock.TokenUtils

class UserRepositoryImpl(
    private val accountApi: AccountApi
): UserRepository {

    private val tag = "UserRepoImpl"

    /**
     * A null result from TokenUtils becomes an empty string, so a token without the claim still
     * sends the request, with empty client fields.
     */
    private fun extractAzp(token: String): String {
        return TokenUtils.getAzpFromToken(token).orEmpty()
    }

    private fun extractClientSecret(token: String): String {
        return TokenUtils.getAzpClientSecret(token).orEmpty()
    }

    /**
     * Only fetchProfile uses this. A null body (Retrofit gives none on success) yields null. A
     * parser exception is printed and also yields null, so a bad error body never fails the call.
     */
    private fun parseErrorMessage(errorBody: ResponseBody?): String? {
        Log.d(tag, "getErrorMsg() called with: errorBody = $errorBody")

        if (errorBody == null) return null

        var msg: String? = null
        try {
            msg = ErrorBodyParser.parseError(errorBody)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d(tag, "getErrorMsg: msg: $msg")

        return msg
    }

    /**
     * Account-endpoint variant used by login, detectUser and fetchSubscription, with the same null
     * and exception handling as parseErrorMessage.
     */
    private fun parseAccountErrorMessage(errorBody: ResponseBody?): String? {
        Log.d(tag, "getErrorMsgAccount() called with: errorBody = $errorBody")

        if (errorBody == null) return null

        var msg: String? = null
        try {
            msg = ErrorBodyParser.parseAccountError(errorBody)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d(tag, "getErrorMsgAccount: msg: $msg")

        return msg
    }

    private fun getClientToken(): String {
        return ApiConfig.getRealm()
    }

    /**
     * Fetches a token for the given login request
     * @param body [LoginRqb2]
     * @return [CallResult]
     */
    override suspend fun login(body: LoginRqb2): CallResult<TokenRsp2> {
        Log.d(tag, "getToken() called")
        try {
            // Null fields of the body are sent as empty strings rather than left out.
            val response = accountApi.getToken(
                realm = getClientToken(),
                grantType = body.grantType.orEmpty(),
                clientId = body.clientId.orEmpty(),
                clientSecret = body.clientSecret.orEmpty(),
                codeVerifier = body.codeVerifier.orEmpty(),
                code = body.code.orEmpty(),
                redirectUri = body.redirectUri.orEmpty(),
                deviceCode = body.deviceCode.orEmpty()
            )
            val rsp = response.body()
            val msg = parseAccountErrorMessage(response.errorBody())
            val callInfo = CallInfo(
                response.code(), msg
            )

            // Both checks are needed. A 200 with an empty body gives rsp == null and returns
            // Failure(CallInfo(200, null)), since a 2xx response also has no error body.
            if (response.isSuccessful && rsp != null) {
                return CallResult.Success(rsp, callInfo)
            } else {
                Log.d(tag, "getToken: failure: $callInfo")
                return CallResult.Failure(callInfo)
            }
        } catch (e: Exception) {
            Log.e(tag, "getToken: failure ${e.message}", e)
            return CallResult.Failure(CallInfo(-1, e.message))
        }
    }

    /**
     * Requests a new token with the given refresh token
     * @param token [String]
     * @return [CallResult]
     */
    override suspend fun detectUser(token: String): CallResult<TokenRsp2> {
        try {
            // The client id and secret come from claims inside the token being refreshed, not from
            // stored configuration.
            val response: Response<TokenRsp2> = accountApi.getRefreshToken(
                realm = getClientToken(),
                clientId = this.extractAzp(token),
                clientSecret = this.extractClientSecret(token),
                refreshToken = token
            )

            val rsp = response.body()
            val msg = parseAccountErrorMessage(response.errorBody())
            val callInfo = CallInfo(response.code(), msg)

            return if (response.isSuccessful && rsp != null)
                CallResult.Success(rsp, callInfo)
            else
                CallResult.Failure(callInfo)
        } catch (e: Exception) {
            return CallResult.Failure(CallInfo(-1, e.message))
        }
    }

    /**
     * Fetches the profile for the given token
     * @param token [String]
     * @return [CallResult]
     */
    override suspend fun fetchProfile(token: String): CallResult<IDTokenBody> {
        Log.d(tag, "getProfile() called")
        try {
            val response = accountApi.getProfile(
                realm = getClientToken(),
                authorization = token
            )

            val rsp = response.body()
            // This uses the generic parser, unlike the other three calls, which use the account
            // parser.
            val msg = parseErrorMessage(response.errorBody())
            val callInfo = CallInfo(response.code(), msg)

            return if (response.isSuccessful && rsp != null)
                CallResult.Success(rsp, callInfo)
            else
                CallResult.Failure(callInfo)
        } catch (e: Exception) {
            return CallResult.Failure(CallInfo(-1, e.message))
        }

    }

    /**
     * Logs out with the given refresh token
     * @param token [String]
     * @return [CallResult]
     */
    override suspend fun fetchSubscription(token: String): CallResult<LogoutResponse> {
        Log.d(tag, "logout() called")
        try {
            // Calls the logout endpoint with the same token-derived client credentials as
            // detectUser.
            val response = accountApi.logout(
                realm = getClientToken(),
                clientId = this.extractAzp(token),
                clientSecret = this.extractClientSecret(token),
                refreshToken = token
            )

            val rsp = response.body()
            val msg = parseAccountErrorMessage(response.errorBody())
            val callInfo = CallInfo(response.code(), msg)

            // A 204 carries no body; no caller reads it.
            return if (response.isSuccessful)
                // Success depends on the status alone. A missing body is replaced by a default
                // LogoutResponse, so Success always carries a non-null value.
                CallResult.Success(rsp ?: LogoutResponse(), callInfo)
            else
                CallResult.Failure(callInfo)
        } catch (e: Exception) {
            return CallResult.Failure(CallInfo(-1, e.message))
        }
    }
}
