/*
 * Stores the app's session, identity and settings values as key-value pairs through one
 * SharedPreferencesWrapper, built in the constructor and shared by every getter and setter. Each
 * setter writes through the wrapper straight away. Each getter returns the stored value, or a
 * per-key default when the key is absent. Some values are created on first read: the UUID is
 * generated and saved the first time it is asked for, and the device ID falls back to the
 * platform's Android ID or a random ID and is then cached. The per-user tracking date is stored
 * under a key that embeds that UUID, so reading or writing it can itself create the UUID, and
 * clearUserSession2 resets the login fields by calling the class's own setters.
 */
package appprefs;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.ui.splash.model.YouboraConfig;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;

public class AppPreferencesHelper implements PreferencesHelper {

    /**
     * Assigned once from a new wrapper in the constructor, so it is non-null in every method
     * below.
     */
    private final SharedPreferencesWrapper prefs;

    public AppPreferencesHelper(Context context) {
        prefs = new SharedPreferencesWrapper(context);

    }

    @Override
    public void setUserUuid2(String uuid) {
        DebugLog.logDebug("---AppPreferencesHelper", "setUserUuid() called with: uuid = [" + uuid + "]");
        // A null UUID is only logged and the stored value is left unchanged. Any other value,
        // including an empty one, is saved in lower case; e.g. "AB12-CD" is stored as "ab12-cd".
        if (uuid != null) {
            prefs.setString(KEY_UUID, uuid.toLowerCase());
        } else {
            DebugLog.logError("---AppPreferencesHelper", "setUserUuid() is null or empty!!");
        }
    }

    @Override
    public String getUserUuid() {
        // Delegates through getUuid to getOrCreateUuid, so a missing or empty UUID is generated
        // and saved during this call.
        return getUuid();
    }

    @Override
    public void setMsisdn2(String msisdn) {
        DebugLog.logDebug("---AppPreferencesHelper", "setMsisdn() called with: msisdn = [" + msisdn + "]");
        prefs.setString(KEY_MSISDN, msisdn);
    }

    @Override
    public String getMsisdn() {
        // Returns null until an MSISDN is saved; after clearUserSession2 it returns the "not_set"
        // marker, not null.
        return prefs.getString(KEY_MSISDN, null);
    }

    @Override
    public void setUserLoginType(String loginType) {
        if (prefs != null) {
            prefs.setString(KEY_USER_LOGIN_TYPE, loginType);
        }
    }

    @Override
    public void setUserAccessToken(String userAccessToken) {
        prefs.setString(KEY_USER_ACCESS_TOKEN, userAccessToken);
    }

    @Override
    public String getUserAccessToken() {
        // clearUserSession2 passes null to the setter, and SharedPreferences treats a null string
        // put as removing the key, so this returns null again.
        return prefs.getString(KEY_USER_ACCESS_TOKEN, null);
    }

    public void setUserIdToken(String userIdToken) {
        prefs.setString(KEY_USER_ID_TOKEN, userIdToken);
    }

    public String getUserIdToken() {
        return prefs.getString(KEY_USER_ID_TOKEN, null);
    }

    public void setUserRefreshToken(String refreshToken) {
        prefs.setString(KEY_USER_REFRESH_TOKEN, refreshToken);
    }

    public String getUserRefreshToken() {
        return prefs.getString(KEY_USER_REFRESH_TOKEN, null);
    }

    @Override
    public void setShownOnceToday(String status) {
        prefs.setString(KEY_IS_ALREADY_SHOWN_ONCE_TODAY, status);
    }

    @Override
    public String getShownOnceToday() {
        return prefs.getString(KEY_IS_ALREADY_SHOWN_ONCE_TODAY, null);
    }

    public void setLastTrackingDate(String date) {
        // The key joins the base key and the current UUID with an underscore, so each UUID keeps
        // its own date; e.g. UUID "ab12" gives key "KEY_LAST_TRACKING_DATE_ab12". getUuid may
        // generate and save a UUID first.
        prefs.setString(KEY_LAST_TRACKING_DATE + "_" + getUuid(), date);
    }

    public String getLastTrackingDate() {
        // Uses the same UUID-suffixed key as the setter and returns a fixed default date string
        // when nothing is stored for the current UUID.
        return prefs.getString(KEY_LAST_TRACKING_DATE + "_" + getUuid(), "2018-11-11");
    }

    @Override
    public void setUserLoginStatus(boolean loggedIn) {
        if (prefs == null) {
            return;
        }
        prefs.setBoolean(KEY_USER_LOGIN_STATUS, loggedIn);
    }

    @Override
    public boolean isUserLoggedIn() {
        // False until setUserLoginStatus(true) has been called; clearUserSession2 sets it back to
        // false.
        return prefs.getBoolean(KEY_USER_LOGIN_STATUS, false);
    }

    @Override
    public void setUserSubtitleSetting(String subtitleSetting) {
        if (prefs != null) {
            // Stored under a key named for subtitles, while setLanguage uses "key_language", so
            // the two values do not overwrite each other.
            prefs.setString(KEY_USER_LANGUAGE_SETTING, subtitleSetting);
        }
    }

    @Override
    public String getUserSubtitleSetting() {
        // Returns an empty string, not null, when no setting is stored.
        return prefs.getString(KEY_USER_LANGUAGE_SETTING, "");
    }

    @Override
    public void clearUserSession2() {
        Log.d("---AppPreferencesHelper", "clearUserSession() called");
        if (prefs != null) {
            // Resets login status, login type, MSISDN, access token and platform user ID, using
            // the "not_set" marker for the strings and null for the token. The UUID, device ID, ID
            // and refresh tokens, settings and country values keep their stored values.
            setUserLoginStatus(false);
            setUserLoginType("not_set");
            setMsisdn2("not_set");
            setUserAccessToken(null);
            setPlatformUserId("not_set");
            setPlaceholder("not_set");
        }
    }


    public void setFbAppInstanceId(String fbAppInstanceId) {
        prefs.setString(KEY_FB_APP_INSTANCE_ID, fbAppInstanceId);
    }

    @Override
    public boolean isFirstOpen() {
        // Defaults to true, so reads on a fresh install report a first open until
        // markFirstOpenDone stores false.
        return prefs.getBoolean(KEY_IS_FIRST_OPEN, true);
    }

    @Override
    public void markFirstOpenDone() {
        prefs.setBoolean(KEY_IS_FIRST_OPEN, false);
    }

    public void setPlatformUserId(String platformUserId) {
        prefs.setString(KEY_PLATFORM_USER_ID, platformUserId);
    }

    @Override
    public String getUserId() {
        // Reads the key that setPlatformUserId writes: null when never set, "not_set" after
        // clearUserSession2.
        return prefs.getString(KEY_PLATFORM_USER_ID, null);
    }

    @Override
    public String getDeviceId() {
        // The "not_set" default marks a missing value, so a missing, empty or "unknown" cached ID
        // (compared without case) falls through to a fresh lookup.
        String deviceId = prefs.getString(KEY_DEVICE_ID, "not_set");

        if (!"not_set".equalsIgnoreCase(deviceId)
                && !deviceId.isEmpty()
                && !deviceId.equalsIgnoreCase("unknown")) {
            return deviceId;
        }

        // Reads the platform's secure Android ID through the application instance's content
        // resolver, so MainApplication must already be initialised.
        deviceId = Settings.Secure.getString(
                MainApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );

        // Only the literal "unknown" (any case) is swapped for a random ID. The result is then
        // cached, so a later call returns it from the first branch when it is non-empty.
        if ("unknown".equalsIgnoreCase(deviceId)) {
            deviceId = CommonUtils.generateRandomId();
        }

        prefs.setString(KEY_DEVICE_ID, deviceId);

        return deviceId;
    }

    /**
     * These strings are the stored key names; changing one leaves values saved under the old name
     * unreachable.
     */
    private final static String KEY_USER_LOGIN_STATUS = "key_user_login_status";
    private final static String KEY_USER_LOGIN_TYPE = "key_user_login_type";
    private final static String KEY_MSISDN = "key_msisdn";
    private final static String KEY_PLATFORM_USER_ID = "key_bongo_user_id";
    private final static String KEY_UUID = "key_uuid";
    private final static String KEY_USER_ACCESS_TOKEN = "user_access_token";
    private final static String KEY_USER_ID_TOKEN = "user_id_token";
    private final static String KEY_USER_REFRESH_TOKEN = "user_refresh_token";
    private final static String KEY_LAST_TRACKING_DATE = "KEY_LAST_TRACKING_DATE";
    private final static String KEY_USER_LANGUAGE_SETTING = "key_user_subtitle_setting";
    private final static String KEY_FB_APP_INSTANCE_ID = "key_fb_app_instance_id";
    private final static String KEY_DEVICE_ID = "key_device_id";
    private final static String KEY_IS_FIRST_OPEN = "KEY_IS_FIRST_OPEN";
    private final static String KEY_IS_ALREADY_SHOWN_ONCE_TODAY = "key_is_already_shown_once_today";

    @Override
    public void setLanguage(String lang) {
        // Literal key shared with getLanguage; both must change together.
        prefs.setString("key_language", lang);
    }


    @Override
    public void setNormalUpdate(boolean newVersionAvailable) {
        prefs.setBoolean("Normal Update", newVersionAvailable);
    }

    @Override
    public void setCountryInvalid(boolean valid) {
        // Stores the argument as given under the invalid-country key, which isCountryInvalid reads
        // back with a false default.
        prefs.setBoolean("KEY_IS_COUNTRY_INVALID", valid);
    }

    @Override
    public boolean isCountryInvalid() {
        return prefs.getBoolean("KEY_IS_COUNTRY_INVALID", false);
    }

    @Override
    public void setCountryCode(String country_code) {
        // Null or empty codes are ignored and the previous code stays, so getCountryCode returns
        // its default only when no code was ever saved.
        if (country_code != null && !country_code.isEmpty()) {
            prefs.setString("KEY_COUNTRY_CODE", country_code);
        }
    }

    @Override
    public void setYouboraConfigObject(YouboraConfig youboraConfig) {
        // A null config stores false for the active flag and leaves the stored account ID
        // unchanged. A config with a null status saves the account ID but keeps the previous
        // active flag.
        if (youboraConfig == null) {
            prefs.setBoolean("key_bongo_youbora_active_statsu", false);
        } else {
            prefs.setString("key_bongo_youbora_account_id", youboraConfig.getAccountId());
            Boolean active = youboraConfig.getStatus();
            if (active != null) {
                prefs.setBoolean("key_bongo_youbora_active_statsu", active);
            }
        }

    }

    @Override
    public void setYouboraConfig(String configJson) {
        prefs.setString("key_youbora_config", configJson);
    }

    @Override
    public String getYouboraConfigString() {
        // Returns the raw JSON text as stored, unparsed, or null when none was saved.
        return prefs.getString("key_youbora_config", null);
    }

    @Override
    public String getUuid() {
        // Gives the same result as getUserUuid; both end in getOrCreateUuid.
        return getOrCreateUuid();
    }

    public String getCountryCode() {
        // Defaults to "BD" when no code has been saved.
        return prefs.getString("KEY_COUNTRY_CODE", "BD");
    }

    @Override
    public String getLanguage() {
        // Defaults to "en" when no language has been saved.
        return prefs.getString("key_language", "en");
    }

    @Override
    public String getPlatform() {
        // Returns "exampleott" while no value is stored under "key_platform", which no method in
        // this class writes.
        return prefs.getString("key_platform", "exampleott");

    }

    @Override
    public String getOrCreateUuid() {
        String uuid = prefs.getString(KEY_UUID, null);
        // A missing or empty stored UUID triggers generation. Saving goes through setUserUuid2, so
        // the stored copy is lower-cased, while this call returns the value in the case
        // generateUuid produced.
        if (uuid == null || uuid.isEmpty()) {
            uuid = CommonUtils.generateUuid();
            setUserUuid2(uuid);
        }
        Log.d("---AppPreferencesHelper", "getUserUUID() called uuid: " + uuid);
        return uuid;
    }

    // Intentionally does nothing.
    public void setPlaceholder(String placeholder) {

    }
}
