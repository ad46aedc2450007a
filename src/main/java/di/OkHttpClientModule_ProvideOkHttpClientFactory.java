package di;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.moczul.ok2curl.CurlInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import profiler.OkHttpProfilerInterceptor;
import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.ui.login.keyclock.HeaderInterceptorAccount;
import saas.ott.smarttv.ui.login.keyclock.TokenAuthenticator;

/**
 * Hilt's generated name for NetworkModule.provideHttpClient.
 */
public final class OkHttpClientModule_ProvideOkHttpClientFactory {
  private OkHttpClientModule_ProvideOkHttpClientFactory() {
  }

  public static OkHttpClient provideOkHttpClient(HttpLoggingInterceptor interceptor,
      CurlInterceptor curlInterceptor, OkHttpProfilerInterceptor okHttpProfilerInterceptor,
      StethoInterceptor stethoInterceptor, HeaderInterceptorAccount headerInterceptor,
      TokenAuthenticator tokenAuthenticator, ApiClient.RetryInterceptor retryInterceptor) {
    return NetworkModule.INSTANCE.provideHttpClient(interceptor, curlInterceptor, okHttpProfilerInterceptor,
        stethoInterceptor, headerInterceptor, tokenAuthenticator, retryInterceptor);
  }
}
