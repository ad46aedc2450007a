/*
 * Dagger factory returning a fresh HeaderInterceptor per get(), itself shared as one lazily loaded
 * holder instance.
 */
package saas.ott.smarttv.ui.login.keyclock;

import dagger.internal.Factory;

public final class HeaderInterceptor_Factory implements Factory {
  @Override
  public HeaderInterceptor get() {
    return newInstance();
  }

  public static HeaderInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HeaderInterceptor newInstance() {
    return new HeaderInterceptor();
  }

  private static final class InstanceHolder {
    private static final HeaderInterceptor_Factory INSTANCE = new HeaderInterceptor_Factory();
  }
}
