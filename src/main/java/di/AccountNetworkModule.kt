/*
 * Builds the AccountApi Retrofit service for the accounts base URL taken from ApiConfig.
 * provideAccountApi creates each interceptor and the token authenticator through the provide
 * functions, passes them to provideHttpClient, and hands the resulting OkHttpClient to
 * createAccountApi, which wraps it in a Retrofit instance with a Gson converter. No state is kept
 * between calls, so every provideAccountApi call builds a new client, new interceptors and a new
 * service. Debug output goes to logcat under the OKHTTP and CURL tags.
 */
package di

import android.util.Log
import com.facebook.stetho.okhttp3.StethoInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import profiler.OkHttpProfilerInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Logger
import saas.ott.smarttv.data.ApiClient.RetryInterceptor
import saas.ott.smarttv.data.network.ApiConfig
import saas.ott.smarttv.ui.login.keyclock.AccountApi
import saas.ott.smarttv.ui.login.keyclock.HeaderInterceptor
import saas.ott.smarttv.ui.login.keyclock.TokenAuthenticator

object AccountNetworkModule {

    /**
     * Read each time a Retrofit instance is built, so the URL is whatever ApiConfig returns at
     * that moment.
     */
    private fun baseUrl3() = ApiConfig.accountsBaseUrl()

    private fun logOkHttp(msg: String) {
        Log.d("OKHTTP", msg)
    }

    private fun logCurl(msg: String) {
        Log.d("CURL", msg)
    }

    private fun createRetrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl3())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

    /**
     * BODY level writes request and response lines, headers and full bodies through logOkHttp.
     */
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { logOkHttp(it) }.setLevel(HttpLoggingInterceptor.Level.BODY)

    fun provideCurlInterceptor(): CurlInterceptor =
        CurlInterceptor(object : Logger {
            override fun log(message: String) = logCurl(message)
        })

    fun provideProfilerInterceptor(): OkHttpProfilerInterceptor =
        OkHttpProfilerInterceptor()

    fun provideStethoInterceptor(): StethoInterceptor =
        StethoInterceptor()

    fun provideRetryInterceptor(): RetryInterceptor =
        RetryInterceptor()

    fun provideTokenAuthenticator(): TokenAuthenticator =
        TokenAuthenticator()

    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * each request before the header, curl, retry and profiler interceptors act on it. OkHttp
     * consults the authenticator when a response asks for authentication. The 25 second call
     * timeout covers the whole call, including any repeats done inside the chain. Stetho is added
     * as a network interceptor, so it sees the request as actually sent on the connection.
     */
    fun provideHttpClient(
        interceptor: HttpLoggingInterceptor,
        curlInterceptor: CurlInterceptor,
        okHttpProfilerInterceptor: OkHttpProfilerInterceptor,
        stethoInterceptor: StethoInterceptor,
        headerInterceptor: HeaderInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        retryInterceptor: RetryInterceptor
    ): OkHttpClient =
        OkHttpClient.Builder()
            .authenticator(tokenAuthenticator)
            .addInterceptor(interceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(curlInterceptor)
            .addInterceptor(retryInterceptor)
            .callTimeout(25, TimeUnit.SECONDS)
            .addInterceptor(okHttpProfilerInterceptor)
            .addNetworkInterceptor(stethoInterceptor)
            .build()

    fun provideHeaderInterceptor(): HeaderInterceptor =
        HeaderInterceptor()

    /**
     * Every call wires a fresh set of interceptors and a fresh client, so callers that keep the
     * returned service reuse one client.
     */
    fun provideAccountApi(): AccountApi {
        val loggingInterceptor = provideLoggingInterceptor()
        val curlInterceptor = provideCurlInterceptor()
        val profilerInterceptor = provideProfilerInterceptor()
        val stethoInterceptor = provideStethoInterceptor()
        val headerInterceptor = provideHeaderInterceptor()
        val tokenAuthenticator = provideTokenAuthenticator()
        val retryInterceptor = provideRetryInterceptor()

        return createAccountApi(
            provideHttpClient(
                loggingInterceptor,
                curlInterceptor,
                profilerInterceptor,
                stethoInterceptor,
                headerInterceptor,
                tokenAuthenticator,
                retryInterceptor
            )
        )
    }

    /**
     * Also usable on its own with a client built elsewhere.
     */
    fun createAccountApi(client: OkHttpClient): AccountApi =
        createRetrofit(client).create(AccountApi::class.java)
}
