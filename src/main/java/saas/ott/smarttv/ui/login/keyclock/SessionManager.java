/*
 * Singleton wrapper that stores and reads the access, refresh and ID tokens in the app's
 * preferences. Every getter and setter opens a new AppPreferencesHelper on the MainApplication
 * instance, so nothing is cached here and each read sees the last stored value. updateTokenRsp
 * writes all three tokens from one token response.
 */
package saas.ott.smarttv.ui.login.keyclock;

import appprefs.AppPreferencesHelper;

import saas.ott.smarttv.MainApplication;

public final class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    /**
     * A null response is ignored and leaves the stored tokens unchanged; otherwise all three are
     * overwritten, including any the response lacks.
     */
    public final void updateTokenRsp(TokenRsp2 rsp) {
        if (rsp == null) {
            return;
        }
        setAccessToken(rsp.getAccessToken());
        setRefreshToken(rsp.getRefreshToken());
        setIdToken(rsp.getIdToken());
    }

    /**
     * Needs MainApplication's instance to be set, so it can only work once the application has
     * been created.
     */
    public final String getAccessToken() {
        MainApplication.Companion companion = MainApplication.Companion;
        MainApplication mainApplication = companion.getInstance();
        AppPreferencesHelper appPrefs = new AppPreferencesHelper(mainApplication);
        return appPrefs.getUserAccessToken();
    }

    public final void setAccessToken(String token) {
        MainApplication.Companion companion = MainApplication.Companion;
        MainApplication mainApplication = companion.getInstance();
        AppPreferencesHelper appPrefs = new AppPreferencesHelper(mainApplication);
        appPrefs.setUserAccessToken(token);
    }

    public final boolean isAccessTokenExpired() {
        return true;
    }

    public final String getRefreshToken() {
        MainApplication.Companion companion = MainApplication.Companion;
        MainApplication mainApplication = companion.getInstance();
        AppPreferencesHelper appPrefs = new AppPreferencesHelper(mainApplication);
        return appPrefs.getUserRefreshToken();
    }

    public final void setRefreshToken(String refreshToken) {
        MainApplication.Companion companion = MainApplication.Companion;
        MainApplication mainApplication = companion.getInstance();
        AppPreferencesHelper appPrefs = new AppPreferencesHelper(mainApplication);
        appPrefs.setUserRefreshToken(refreshToken);
    }

    public final String getIdToken() {
        MainApplication.Companion companion = MainApplication.Companion;
        MainApplication mainApplication = companion.getInstance();
        AppPreferencesHelper appPrefs = new AppPreferencesHelper(mainApplication);
        return appPrefs.getUserIdToken();
    }

    public final void setIdToken(String idToken) {
        MainApplication.Companion companion = MainApplication.Companion;
        MainApplication mainApplication = companion.getInstance();
        AppPreferencesHelper appPrefs = new AppPreferencesHelper(mainApplication);
        appPrefs.setUserIdToken(idToken);
    }
}
