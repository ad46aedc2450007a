package settings;

import profile.ProfileRepository;

/**
 * Presenter of the settings page: profile, sign-in button and logout.
 */
public interface SettingsPresenterContract {
    void getProfileData(boolean isUserLoggedIn, String token);

    void getProfileInfo2();

    ProfileRepository getRepository();

    void logout(String refreshToken);

    void onLoginLogoutButtonClicked(boolean isLoggedIn);

    void onLogout();
}
