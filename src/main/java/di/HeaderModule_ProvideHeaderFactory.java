package di;

import com.moczul.ok2curl.CurlInterceptor;

/**
 * Hilt's generated name for NetworkModule.provideCurlInterceptor (second argument of provideHttpClient).
 */
public final class HeaderModule_ProvideHeaderFactory {
  private HeaderModule_ProvideHeaderFactory() {
  }

  public static CurlInterceptor provideHeader() {
    return NetworkModule.INSTANCE.provideCurlInterceptor();
  }
}
