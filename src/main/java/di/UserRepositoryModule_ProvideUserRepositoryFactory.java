package di;

import saas.ott.smarttv.repo.UserRepository;
import saas.ott.smarttv.ui.login.keyclock.AccountApi;

/**
 * Hilt's generated name for AccountRepositoryModule.provideAccountRepository.
 */
public final class UserRepositoryModule_ProvideUserRepositoryFactory {
  private UserRepositoryModule_ProvideUserRepositoryFactory() {
  }

  public static UserRepository provideUserRepository(AccountApi accountApi) {
    return AccountRepositoryModule.INSTANCE.provideAccountRepository(accountApi);
  }
}
