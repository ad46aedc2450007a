/*
 * Dagger members injector for StartupService. It sets the user repository through its setter,
 * taking the value from the provider at each injection.
 */
package saas.ott.smarttv.ui.login.keyclock;

import dagger.MembersInjector;

import saas.ott.smarttv.repo.UserRepository;

public final class StartupService_MembersInjector implements MembersInjector {
  private final javax.inject.Provider userRepoProvider;

  public StartupService_MembersInjector(javax.inject.Provider userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  public static MembersInjector create(javax.inject.Provider userRepoProvider) {
    return new StartupService_MembersInjector(userRepoProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((StartupService) instance);
  }

  public void injectMembers(StartupService instance) {
    // The provider is queried on each injection, so its binding scope decides whether repositories
    // are shared.
    injectSetUserRepo(instance, (UserRepository) userRepoProvider.get());
  }

  /**
   * Setter injection: the service exposes setUserRepo instead of an injected field.
   */
  public static void injectSetUserRepo(StartupService instance, UserRepository userRepo) {
    instance.setUserRepo(userRepo);
  }
}
