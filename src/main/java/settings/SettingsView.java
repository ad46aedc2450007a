package settings;

import saas.ott.smarttv.ui.login.keyclock.ProfileInfo;

/**
 * The settings page as its presenter sees it.
 */
public interface SettingsView {
    void showProfileInfo(ProfileInfo profileInfo);

    void onError(String message);

    void fetchKCProfile();

    void navigateToLoginActivity();

    void navigateToSplashActivity();
}
