/*
 * Dagger factory that hands out a new HeaderInterceptorAccount on every get(). The factory itself
 * is a lazily created singleton held by InstanceHolder.
 */
package saas.ott.smarttv.ui.login.keyclock;

import dagger.internal.Factory;

public final class HeaderInterceptorAccount_Factory implements Factory {
  @Override
  public HeaderInterceptorAccount get() {
    return newInstance();
  }

  public static HeaderInterceptorAccount_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HeaderInterceptorAccount newInstance() {
    return new HeaderInterceptorAccount();
  }

  private static final class InstanceHolder {
    private static final HeaderInterceptorAccount_Factory INSTANCE = new HeaderInterceptorAccount_Factory();
  }
}
