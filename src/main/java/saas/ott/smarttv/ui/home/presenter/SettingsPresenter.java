/*
 * Drives the settings screen: it loads profile data, routes the login/logout button, and tears
 * down the local session on logout. Profile loading takes one of two exclusive paths chosen by
 * TestConfig: either the view is asked to fetch the profile itself, or the repository is called.
 * Logout sends the refresh token to the server without waiting for the answer. It then clears
 * preferences, analytics state and subscriptions before sending the view to the splash screen.
 */
package saas.ott.smarttv.ui.home.presenter;

import android.util.Log;

import login.remote.LoginApiImpl;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.home.model.ProfileResponse;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.subscription.utils.PackageUtils;
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils;
import saas.ott.smarttv.utils.AnalyticsUtils;
import saas.ott.smarttv.utils.TestConfig;
import settings.SettingsPresenterContract;
import profile.ProfileRepository;
import settings.SettingsView;
import analytics.AnalyticsTracker;
import analytics.youbora.YouboraFacade;
import appprefs.AppPreferencesHelper;
import app.analytics2.FirebaseAnalyticsHelper;

public class SettingsPresenter implements SettingsPresenterContract {

    private final SettingsView view;
    private final ProfileRepository repository;
    private final String userToken;
    private final String userId;

    public SettingsPresenter(SettingsView v, ProfileRepository repository, String userToken, String userId) {
        this.view = v;
        this.repository = repository;
        this.userToken = userToken;
        this.userId = userId;
    }

    @Override
    public void getProfileData(boolean isUserLoggedIn, String token) {
        // The token is logged only as *** or null, so the log shows whether one was passed without
        // revealing its value.
        Log.d("SettingsFragmentPresent", "getProfileData() called with: isUserLoggedIn = [" + isUserLoggedIn + "], token = [" + (token != null ? "***" : null) + "]");
        // When test config is off, isUserLoggedIn and token are ignored, and getProfileInfo2
        // checks AuthStore instead.
        if(!TestConfig.isTestConfigEnabled()) {
            getProfileInfo2();
            return;
        }
        if (isUserLoggedIn) {
            // Success passes the embedded profile info to the view, and an error passes only the
            // error message.
            getRepository().getProfileData().subscribe(new ApiSingle.Subscriber<ProfileResponse>() {
                @Override
                public void onSuccess(ProfileResponse profileResponse) {
                    if (profileResponse != null)
                        view.showProfileInfo(profileResponse.getEmbedded().getProfileInfo());
                }

                @Override
                public void onError(BaseErrorRes baseErrorRes) {
                    view.onError(baseErrorRes.getMessage());
                }
            });
        }
    }

    @Override
    public void getProfileInfo2() {
        Log.d("SettingsFragmentPresent", "getProfileInfo2() called");
        // This guard makes the two load paths exclusive: with test config on, only
        // getProfileData's repository call loads the profile.
        if(TestConfig.isTestConfigEnabled())
            return;
        if (!AuthStore.isUserLoggedIn())
            return;

        if(view != null)
            view.fetchKCProfile();
    }

    @Override
    public ProfileRepository getRepository() {
        return repository;
    }

    @Override
    public void logout(String refreshToken) {
        Log.d("SettingsFragmentPresent", "logout() called with: refreshToken = [" + (refreshToken != null ? "***" : null) + "]");
        // The server call's outcome is only logged; onLogout does not wait for it before clearing
        // local state.
        new LoginApiImpl().logout(refreshToken).subscribe(new ApiSingle.Subscriber<Void>() {
            @Override
            public void onSuccess(Void data) {
                Log.d("SettingsFragmentPresent", "logout: onSuccess() called with: data = [" + data + "]");
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                Log.d("SettingsFragmentPresent", "logout: onError() called with: baseErrorRes = [" + baseErrorRes + "]");
            }
        });
    }

    @Override
    public void onLoginLogoutButtonClicked(boolean isLoggedIn) {
        // A logged-in user is logged out; otherwise the view opens the login screen.
        if (isLoggedIn) {
            onLogout();
        } else
            view.navigateToLoginActivity();
    }

    @Override
    public void onLogout() {
        Log.d("SettingsFragmentPresent", "onLogout() called");
        // The refresh token is read first, before the local session is cleared, and the view
        // navigates only after every cleanup step has run.
        logout(AuthStore.INSTANCE.getRefreshToken());
        AppPreferencesHelper prefsHelper = new AppPreferencesHelper(MainApplication.getInstance());
        // Pending analytics events are flushed before the Firebase user properties are reset for
        // the logged-out user.
        AnalyticsTracker.INSTANCE.flush();
        FirebaseAnalyticsHelper.INSTANCE.setUserPropertiesWhenLogout2();
        prefsHelper.clearUserSession2();
        PackageUtils.clearTvodMap();
        AnalyticsUtils.setFirebaseUserId();
        YouboraFacade.restartContent("page_settings");
        SubscriptionUtils.clearSubscriptions();
        SubscriptionUtils.updateUpRegrading(null);
        view.navigateToSplashActivity();
    }
}
