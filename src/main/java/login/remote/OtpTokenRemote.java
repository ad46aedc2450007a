/*
 * Calls the OTP and token endpoints for OtpRepository. Each method builds a fresh LoginEndpoint
 * against the BONGO_SOLUTION base and wraps the single call in ApiSingle.
 */
package login.remote;

import login.OtpRepository;

import com.google.gson.JsonObject;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.login.data.LoginEndpoint;

public class OtpTokenRemote implements OtpRepository {

    @Override
    public ApiSingle generateToken(Object requestBody, String accessToken) {
        // Authorised with the caller's access token; requestBody is forwarded untouched.
        LoginEndpoint service = ApiClient.createServiceWithToken(
                LoginEndpoint.class,
                accessToken,
                BaseUrlType.BONGO_SOLUTION
        );

        return ApiSingle.fromCall(service.getToken(requestBody));
    }

    @Override
    public ApiSingle sendOtp(String msisdn, String operator, String deviceKey, String purpose) {
        JsonObject body = new JsonObject();
        body.addProperty("msisdn", msisdn);
        // The body stores deviceKey as "token" and purpose as "token_type".
        body.addProperty("token", deviceKey);
        body.addProperty("token_type", purpose);
        // A null operator is sent as "all".
        body.addProperty("operator", operator == null ? "all" : operator);

        // Built without a caller token, unlike generateToken.
        LoginEndpoint service = ApiClient.createAuthService(
                LoginEndpoint.class,
                BaseUrlType.BONGO_SOLUTION
        );

        return ApiSingle.fromCall(service.sendGpLoginOtp(body));
    }
}
