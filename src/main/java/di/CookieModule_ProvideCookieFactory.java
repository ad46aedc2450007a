package di;

import saas.ott.smarttv.ui.login.keyclock.TokenAuthenticator;

/**
 * Hilt's generated name for NetworkModule.provideTokenAuthenticator (sixth argument of provideHttpClient).
 */
public final class CookieModule_ProvideCookieFactory {
  private CookieModule_ProvideCookieFactory() {
  }

  public static TokenAuthenticator provideCookie() {
    return NetworkModule.INSTANCE.provideTokenAuthenticator();
  }
}
