/*
 * Declares the preference operations that AppPreferencesHelper implements, letting callers read
 * and write session, device, locale, country and YouboraConfig settings without depending on the
 * storage class.
 */
package appprefs;

import saas.ott.smarttv.ui.splash.model.YouboraConfig;

public interface PreferencesHelper {

    void setUserUuid2(String uuid);

    String getUserUuid();

    void setMsisdn2(String msisdn);

    String getMsisdn();

    String getUserId();

    String getDeviceId();

    void setUserLoginType(String loginType);

    void setUserAccessToken(String userAccessToken);

    String getUserAccessToken();

    void setUserLoginStatus(boolean loggedIn);

    boolean isUserLoggedIn();

    void setUserSubtitleSetting(String subtitleSetting);

    String getUserSubtitleSetting();

    /**
     * In AppPreferencesHelper this resets login-related values only; the UUID and device ID are
     * kept.
     */
    void clearUserSession2();


    void setShownOnceToday(String status);

    String getShownOnceToday();

    boolean isFirstOpen();

    void markFirstOpenDone();

    void setLanguage(String lang);

    void setNormalUpdate(boolean newUpdateAvailable);

    void setCountryInvalid(boolean valid);

    boolean isCountryInvalid();

    void setCountryCode(String isoCode);

    void setYouboraConfig(String configJson);

    String getUuid();

    String getLanguage();

    String getPlatform();

    /**
     * Unlike a plain getter, this may generate and persist a new UUID when none is stored.
     */
    String getOrCreateUuid();

    String getYouboraConfigString();

    void setYouboraConfigObject(YouboraConfig youboraConfig);
}
