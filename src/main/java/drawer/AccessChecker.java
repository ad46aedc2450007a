package drawer;

import appprefs.AppPreferencesHelper;

import saas.ott.smarttv.MainApplication;

/**
 * Decides whether the service may be used at all: not once the splash has marked the country
 * invalid (setCountryInvalid, after the user detection kept finding no country).
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    public static boolean isAccessAllowed() {
        return !new AppPreferencesHelper(MainApplication.getInstance()).isCountryInvalid();
    }
}
