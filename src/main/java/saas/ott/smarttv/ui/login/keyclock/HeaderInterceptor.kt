package saas.ott.smarttv.ui.login.keyclock

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every sign-in service request carries: JSON answers and the platform id.
 */
open class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("platform-id", "YOUR_PLATFORM_ID")
                .build()
        )
}

/**
 * The same headers for the account client built by NetworkModule.
 */
class HeaderInterceptorAccount : HeaderInterceptor()
