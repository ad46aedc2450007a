package di;

import okhttp3.OkHttpClient;
import saas.ott.smarttv.ui.login.keyclock.AccountApi;

/**
 * Hilt's generated name for NetworkModule.provideAccountApi.
 */
public final class LoginApiModule_ProvideLoginApiFactory {
  private LoginApiModule_ProvideLoginApiFactory() {
  }

  public static AccountApi provideLoginApi(OkHttpClient client) {
    return NetworkModule.INSTANCE.provideAccountApi(client);
  }
}
