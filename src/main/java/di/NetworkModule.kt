/*
 * Supplies the same interceptor set and call timeout for the accounts service, using
 * HeaderInterceptorAccount for headers. Unlike a one-step factory, it leaves assembly to the
 * caller: call the provide functions, pass their results to provideHttpClient, then give that
 * client to provideAccountApi. Nothing is cached, so each provide call returns a new instance, and
 * the Retrofit base URL is read from ApiConfig when provideAccountApi runs.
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
import saas.ott.smarttv.ui.login.keyclock.HeaderInterceptorAccount
import saas.ott.smarttv.ui.login.keyclock.TokenAuthenticator

object NetworkModule {
    private fun baseUrl2() = ApiConfig.accountsBaseUrl()

    private fun logOkHttp(msg: String) {
        Log.d("OKHTTP", msg)
    }

    private fun logCurl(msg: String) {
        Log.d("CURL", msg)
    }

    private fun createRetrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl2())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

    /**
     * BODY level logs full headers and bodies under the OKHTTP tag.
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
     * Interceptors run in the order added: logging, headers, curl, retry, then profiler. Stetho
     * sits on the network side and the token authenticator handles authentication challenges. The
     * 25 second limit bounds the entire call.
     */
    fun provideHttpClient(
        interceptor: HttpLoggingInterceptor,
        curlInterceptor: CurlInterceptor,
        okHttpProfilerInterceptor: OkHttpProfilerInterceptor,
        stethoInterceptor: StethoInterceptor,
        headerInterceptor: HeaderInterceptorAccount,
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

    /**
     * Builds a new Retrofit instance around the given client on every call.
     */
    fun provideAccountApi(client: OkHttpClient): AccountApi =
        createRetrofit(client).create(AccountApi::class.java)

}
