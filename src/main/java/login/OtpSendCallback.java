/*
 * Receives OTP send outcomes: a success response, a send-failure error, or a general failure.
 */
package login;

import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.login.model.SentGpOtpRes;

public interface OtpSendCallback {
    void onOtpSendSuccess(SentGpOtpRes sentGpOtpRes);

    void onOtpSendFailure(BaseErrorRes res);

    void onFailed(BaseErrorRes res);
}
