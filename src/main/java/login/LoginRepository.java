/*
 * Data-access contract for login: each method takes one argument and returns an ApiSingle,
 * covering device codes, tokens, password login and logout.
 */
package login;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRqb;
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2;
import saas.ott.smarttv.ui.login.model.DeviceLoginCodeRequestBody;
import saas.ott.smarttv.ui.login.model.DeviceLoginTokenRequestBody;

public interface LoginRepository {
    ApiSingle getDeviceLoginCode(DeviceLoginCodeRequestBody request);
    ApiSingle getDeviceLoginCode2(DeviceAuthCodeRqb request);
    ApiSingle getDeviceLoginToken(DeviceLoginTokenRequestBody request);
    ApiSingle getDeviceLoginToken2(LoginRqb2 loginRequestBody);
    ApiSingle getDeviceLoginToken2UsingPassword(LoginRqb2 request);
    /**
     * Logout takes only the device code, unlike the other calls, which take request bodies.
     */
    ApiSingle logout(final String deviceCode);
}
