/*
 * Callback contract through which login outcomes reach the caller: tokens, device login codes,
 * pending or rejected device authorization, profile data, and failures carried as BaseErrorRes.
 */
package login;

import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.login.keyclock.ProfileInfo;
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2;
import saas.ott.smarttv.ui.login.model.DeviceLoginCode;

public interface LoginCallback {
    /**
     * The LoginType says which login method produced the token.
     */
    void onToken(String token, LoginType type);
    void onDeviceLoginCode(DeviceLoginCode code);
    void onDeviceLoginCode2(DeviceLoginCode code);
    void onToken2(TokenRsp2 code);
    void onTokenAuthRejected(final String deviceCode);
    void onTokenAuthPending(final String deviceCode);
    void fetchKCProfile();
    void onGetProfileData(ProfileInfo profileInfo);
    void onGetProfileDataFailed();
    void onFailed(BaseErrorRes error);
}
