package di;

import profiler.OkHttpProfilerInterceptor;

/**
 * Hilt's generated name for NetworkModule.provideProfilerInterceptor (third argument of provideHttpClient).
 */
public final class TimeoutModule_ProvideTimeoutFactory {
  private TimeoutModule_ProvideTimeoutFactory() {
  }

  public static OkHttpProfilerInterceptor provideTimeout() {
    return NetworkModule.INSTANCE.provideProfilerInterceptor();
  }
}
