package saas.ott.smarttv.ui.login.keyclock;

import m3.a_2;

import saas.ott.smarttv.repo.UserRepository;

/**
 * Injects StartupService through its setUserRepo setter, asking the provider on each injection.
 */
public final class StartupService_MembersInjector implements a_2 {
  private final I3.a_2 userRepoProvider;

  public StartupService_MembersInjector(I3.a_2 userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  public static a_2 create(I3.a_2 userRepoProvider) {
    return new StartupService_MembersInjector(userRepoProvider);
  }

  /**
   * Passing anything other than a StartupService throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((StartupService) instance);
  }

  public void injectMembers(StartupService instance) {
    injectSetUserRepo(instance, (UserRepository) userRepoProvider.get());
  }

  public static void injectSetUserRepo(StartupService instance, UserRepository userRepo) {
    instance.setUserRepo(userRepo);
  }
}
