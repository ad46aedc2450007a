/*
 * Builds a UserRepository by hand, outside injection, around the account API from
 * AccountNetworkModule. Each call returns a new repository instance.
 */
package saas.ott.smarttv.ui.login.keyclock;

import di.AccountNetworkModule;

import saas.ott.smarttv.repo.UserRepository;
import saas.ott.smarttv.repo.UserRepositoryImpl;

public final class ManualApiUtils {
    public final UserRepository getUserRepoManual() {
        AccountApi api = AccountNetworkModule.INSTANCE.provideAccountApi();
        return new UserRepositoryImpl(api);
    }
}
