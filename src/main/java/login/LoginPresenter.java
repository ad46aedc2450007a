/*
 * Presenter contract for login flows: device-code request, token exchange with a password variant,
 * logout and profile fetch, where the 2-suffixed methods take the keyclock request types.
 */
package login;

import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRqb;
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2;
import saas.ott.smarttv.ui.login.model.DeviceLoginCodeRequestBody;
import saas.ott.smarttv.ui.login.model.DeviceLoginTokenRequestBody;

public interface LoginPresenter {
    /**
     * Returns the LoginRepository, whose methods match six of the requests below.
     */
    LoginRepository getRepository();
    void getDeviceLoginCode(DeviceLoginCodeRequestBody deviceLoginCodeRequestBody);
    void getDeviceLoginCode2(DeviceAuthCodeRqb deviceAuthCodeRqb);
    void getDeviceLoginToken(DeviceLoginTokenRequestBody requestBody);
    void getDeviceLoginToken2(LoginRqb2 loginRequestBody);
    void getDeviceLoginToken2UsingPassword(LoginRqb2 loginRequestBody);
    void logout(final String deviceCode);
    void getProfileInfo();
    void getProfileInfo2();
}
