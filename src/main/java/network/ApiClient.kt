package network

import di.AccountNetworkModule
import saas.ott.smarttv.ui.login.keyclock.AccountApi

/**
 * The sign-in service client, built by AccountNetworkModule.
 */
object ApiClient {
    fun getApiService(): AccountApi = AccountNetworkModule.provideAccountApi()
}
