/*
 * Drives OTP login. sendOtp asks the repository to send a code and reports the result to the
 * OTP-send view. requestForOtpLogin exchanges a request body and a reference code for a token and
 * reports it to the login view. The two views are separate callbacks given to the constructor.
 */
package saas.ott.smarttv.ui.login.presenter;

import login.LoginCallback;
import login.LoginType;
import login.OtpRepository;
import login.OtpSendCallback;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.login.model.SentGpOtpRes;
import saas.ott.smarttv.ui.login.model.TokenResponse;
import saas.ott.smarttv.utils.AppConstants;
import saas.ott.smarttv.utils.CommonUtils;

public class OtpPresenter implements login.OtpLoginPresenter {

    private final OtpRepository repository;
    private final login.OtpSendCallback otpView;
    private final LoginCallback loginView;
    /**
     * Set in requestForOtpLogin before the request starts, and read in its success callback, which
     * passes it to onToken along with the token.
     */
    private LoginType loginType;

    public OtpPresenter(LoginCallback loginView, OtpRepository repository, OtpSendCallback otpView) {
        this.loginView = loginView;
        this.repository = repository;
        this.otpView = otpView;
    }

    @Override
    public OtpRepository getRepository() {
        return repository;
    }

    @Override
    public void requestForOtpLogin(Object requestBody, String referenceCode) {

        loginType = LoginType.TYPE_GP_OTP_LOGIN;

        // The request body is typed as Object and goes to the repository unchanged, together with
        // the reference code; any error goes to onFailed on the login view.
        getRepository().generateToken(requestBody, referenceCode)
                .subscribe(new ApiSingle.Subscriber<TokenResponse>() {
                    @Override
                    public void onSuccess(TokenResponse data) {

                        loginView.onToken(data.token, loginType);

                    }

                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        loginView.onFailed(baseErrorRes);
                    }
                });

    }

    @Override
    public void sendOtp(String activeNo, String countryCode, String operator) {

        // Stays null unless kids mode is on, in which case AppConstants.bdOtp is sent as the
        // package ID; countryCode and operator are passed through unchanged.
        String packageId = null;

        if (CommonUtils.isKidsMode()){
            packageId = AppConstants.bdOtp;
        }

        getRepository().sendOtp(activeNo,packageId,countryCode,operator)
                .subscribe(new ApiSingle.Subscriber<SentGpOtpRes>() {
                    @Override
                    public void onSuccess(SentGpOtpRes data) {

                        otpView.onOtpSendSuccess(data);
                    }

                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        otpView.onOtpSendFailure(baseErrorRes);
                    }
                });

    }
}
