package di;

import com.facebook.stetho.okhttp3.StethoInterceptor;

/**
 * Hilt's generated name for NetworkModule.provideStethoInterceptor (fourth argument of provideHttpClient).
 */
public final class RetryModule_ProvideRetryFactory {
  private RetryModule_ProvideRetryFactory() {
  }

  public static StethoInterceptor provideRetry() {
    return NetworkModule.INSTANCE.provideStethoInterceptor();
  }
}
