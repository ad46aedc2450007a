/*
 * Presenter contract for OTP login: sending an OTP, then requesting login.
 */
package login;

public interface OtpLoginPresenter {
    OtpRepository getRepository();
    void sendOtp(String msisdn, String countryIsoCode, final String sessionTkn);
    void requestForOtpLogin(Object request, String url);
}
