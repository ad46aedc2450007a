/*
 * Sends device-login, token and logout requests for LoginRepository. Each method builds a new
 * LoginEndpoint through ApiClient with form-urlencoded content and wraps the single call in
 * ApiSingle; no service is cached between calls. The code and token methods without a suffix use
 * the BONGO_SOLUTION base URL type and pass request fields straight through. The "2" variants and
 * logout use the ACCOUNT base URL type and put a fixed solution name first.
 */
package login.remote;

import login.LoginRepository;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.data.ContentType;
import saas.ott.smarttv.ui.login.data.LoginEndpoint;
import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRqb;
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2;
import saas.ott.smarttv.ui.login.keyclock.TokenUtils;
import saas.ott.smarttv.ui.login.model.DeviceLoginCodeRequestBody;
import saas.ott.smarttv.ui.login.model.DeviceLoginTokenRequestBody;

public class LoginApiImpl implements LoginRepository {

    /**
     * Reads the azp value out of the access token through TokenUtils; logout sends it as its
     * second field.
     */
    private String extractAzp(String accessToken) {
        return TokenUtils.INSTANCE.getAzpFromToken(accessToken);
    }

    /**
     * Also derived from the token, so logout needs nothing but the access token.
     */
    private String extractClientSecret(String accessToken) {
        return TokenUtils.INSTANCE.getAzpClientSecret(accessToken);
    }

    /**
     * Constant passed as the first argument of every ACCOUNT-based call in this class.
     */
    private String solutionName() {
        return "bongo";
    }

    @Override
    public ApiSingle getDeviceLoginCode(DeviceLoginCodeRequestBody requestBody) {
        LoginEndpoint service = ApiClient.createServiceWithContentType(
                LoginEndpoint.class,
                BaseUrlType.BONGO_SOLUTION,
                ContentType.X_WWW_FORM_URLENCODED
        );

        // Only client id, device id and device name are forwarded, in that order.
        return ApiSingle.fromCall(service.getDeviceLoginCode(
                requestBody.getClientId(),
                requestBody.getDeviceId(),
                requestBody.getDeviceName()
        ));
    }

    @Override
    public ApiSingle getDeviceLoginCode2(DeviceAuthCodeRqb requestBody) {
        LoginEndpoint service = ApiClient.createServiceWithContentType(
                LoginEndpoint.class,
                BaseUrlType.ACCOUNT,
                ContentType.X_WWW_FORM_URLENCODED
        );

        // Sends solution name, client id and client secret; no device fields are read from the
        // request body.
        return ApiSingle.fromCall(service.getDeviceAuthCode(
                solutionName(),
                requestBody.getClientId(),
                requestBody.getClientSecret()
        ));
    }

    @Override
    public ApiSingle getDeviceLoginToken(DeviceLoginTokenRequestBody requestBody) {
        LoginEndpoint service = ApiClient.createServiceWithContentType(
                LoginEndpoint.class,
                BaseUrlType.BONGO_SOLUTION,
                ContentType.X_WWW_FORM_URLENCODED
        );

        // Trades a device code for a token, using the grant type supplied by the caller.
        return ApiSingle.fromCall(service.getDeviceLoginToken(
                requestBody.getClientId(),
                requestBody.getDeviceCode(),
                requestBody.getGrantType()
        ));
    }

    @Override
    public ApiSingle getDeviceLoginToken2(LoginRqb2 requestBody) {
        LoginEndpoint service = ApiClient.createServiceWithContentType(
                LoginEndpoint.class,
                BaseUrlType.ACCOUNT,
                ContentType.X_WWW_FORM_URLENCODED
        );

        // Same device-code exchange as above, but against the ACCOUNT base and with the client
        // secret added.
        return ApiSingle.fromCall(service.getTokenDeviceLogin(
                solutionName(),
                requestBody.getGrantType(),
                requestBody.getClientId(),
                requestBody.getClientSecret(),
                requestBody.getDeviceCode()
        ));
    }

    @Override
    public ApiSingle getDeviceLoginToken2UsingPassword(LoginRqb2 requestBody) {
        LoginEndpoint service = ApiClient.createServiceWithContentType(
                LoginEndpoint.class,
                BaseUrlType.ACCOUNT,
                ContentType.X_WWW_FORM_URLENCODED
        );

        // Password grant: username and password replace the device code; the other fields match
        // getDeviceLoginToken2.
        return ApiSingle.fromCall(service.getTokenDeviceLoginUsingPassword(
                solutionName(),
                requestBody.getGrantType(),
                requestBody.getClientId(),
                requestBody.getClientSecret(),
                requestBody.getUsername(),
                requestBody.getPassword()
        ));
    }

    @Override
    public ApiSingle logout(String accessToken) {
        LoginEndpoint service = ApiClient.createServiceWithContentType(
                LoginEndpoint.class,
                BaseUrlType.ACCOUNT,
                ContentType.X_WWW_FORM_URLENCODED
        );

        // The token is sent raw as the last field and also supplies the two values decoded before
        // it.
        return ApiSingle.fromCall(service.logout(
                solutionName(),
                extractAzp(accessToken),
                extractClientSecret(accessToken),
                accessToken
        ));
    }
}
