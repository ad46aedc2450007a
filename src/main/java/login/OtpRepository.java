/*
 * OTP data-access contract: generateToken pairs an untyped request object with a caller-supplied
 * URL.
 */
package login;

import saas.ott.smarttv.data.ApiSingle;

public interface OtpRepository {
    ApiSingle sendOtp(String AppName, String sessionToken, String appOpenSession, String msisdn);
    ApiSingle generateToken(Object request, String url);
}
