package di;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Hilt's generated name for NetworkModule.provideLoggingInterceptor.
 */
public final class LoggingModule_ProvideLoggingFactory {
  private LoggingModule_ProvideLoggingFactory() {
  }

  public static HttpLoggingInterceptor provideLogging() {
    return NetworkModule.INSTANCE.provideLoggingInterceptor();
  }
}
