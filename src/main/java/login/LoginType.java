/*
 * Login methods reported alongside a token to LoginCallback.onToken.
 */
package login;

public enum LoginType {
    TYPE_ANONYMOUS, TYPE_FACEBOOK, TYPE_MSISDN_LOGIN, TYPE_OTP_VERIFIED, TYPE_GP_OTP_LOGIN, TYPE_DEVICE_LOGIN;
}
