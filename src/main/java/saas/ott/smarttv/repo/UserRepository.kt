package saas.ott.smarttv.repo

import app.result.CallResult
import responses.LogoutResponse
import saas.ott.smarttv.ui.login.keyclock.IDTokenBody
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2

/**
 * The sign-in service calls: token for a login request, token refresh, profile and logout.
 */
interface UserRepository {

    suspend fun login(body: LoginRqb2): CallResult<TokenRsp2>

    /** Refreshes the tokens with the given refresh token. */
    suspend fun detectUser(token: String): CallResult<TokenRsp2>

    suspend fun fetchProfile(token: String): CallResult<IDTokenBody>

    /** Logs out with the given refresh token. */
    suspend fun fetchSubscription(token: String): CallResult<LogoutResponse>
}

typealias UserRepo = UserRepository

typealias UserRepoImpl = UserRepositoryImpl
