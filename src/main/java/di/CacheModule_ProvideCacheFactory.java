package di;

import saas.ott.smarttv.data.ApiClient;

/**
 * Hilt's generated name for NetworkModule.provideRetryInterceptor (seventh argument of provideHttpClient).
 */
public final class CacheModule_ProvideCacheFactory {
  private CacheModule_ProvideCacheFactory() {
  }

  public static ApiClient.RetryInterceptor provideCache() {
    return NetworkModule.INSTANCE.provideRetryInterceptor();
  }
}
