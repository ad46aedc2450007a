/*
 * Builds the JSON body for a phone-number login that is confirmed with a one-time code. The
 * factory combines the caller's number, country code, OTP and OTP transaction ID with values from
 * the preferences helper, with AppConfig, and with fixed literals. Gson then serializes the result
 * through the @SerializedName keys.
 */
package saas.ott.smarttv.ui.login.model;

import appprefs.PreferencesHelper;

import com.google.gson.annotations.SerializedName;

import config.AppConfig;

public class MsisdnLoginRequestBody {

    @SerializedName("phone_no")
    private String phoneNo;

    @SerializedName("channel")
    private String channel;

    @SerializedName("operator")
    private String operator;

    @SerializedName("client_type")
    private String clientType;

    @SerializedName("phone_no_country_code")
    private String phoneNoCountryCode;

    @SerializedName("authentication_type")
    private String authenticationType;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("otp")
    private String otp;

    /**
     * The Java field name can change without touching the JSON, but the annotation key must stay
     * as the server expects it.
     */
    @SerializedName("otp_transaction_id")
    private String otp_transaction_id;

    /**
     * Fields come from three sources. The caller's arguments give phone_no, phone_no_country_code,
     * otp (from optCode) and otp_transaction_id. The preferences helper gives client_id from the
     * device ID, and uuid. AppConfig.channel is read at call time, and authentication_type,
     * operator and client_type are literals.
     */
    public static final MsisdnLoginRequestBody create(PreferencesHelper preferencesHelper,
                                                      String msisdn,
                                                      String msisdnCountryCode,
                                                      String optCode,
                                                      String otpTransactionId) {

        // Uses the implicit no-argument constructor, so every field starts null until its setter
        // runs below.
        MsisdnLoginRequestBody msisdnLoginRequestBody = new MsisdnLoginRequestBody();

        msisdnLoginRequestBody.setPhoneNo(msisdn);

        msisdnLoginRequestBody.setPhoneNoCountryCode(msisdnCountryCode);

        msisdnLoginRequestBody.setAuthenticationType("code");

        msisdnLoginRequestBody.setOtp(optCode);

        // Operator is fixed to "all" here, unlike OtpPresenter.sendOtp, which passes along an
        // operator chosen by its caller.
        msisdnLoginRequestBody.setOperator("all");

        msisdnLoginRequestBody.setChannel(AppConfig.channel);

        msisdnLoginRequestBody.setClientId(preferencesHelper.getDeviceId());

        // AnonymousRqBody also calls getOrCreateUuid, so both login bodies send the UUID the
        // helper returns.
        msisdnLoginRequestBody.setUuid(preferencesHelper.getOrCreateUuid());

        msisdnLoginRequestBody.setClientType("android-tv");

        msisdnLoginRequestBody.setOtpTransactionId(otpTransactionId);

        return msisdnLoginRequestBody;
    }


    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtpTransactionId(String otp_transaction_id) {
        this.otp_transaction_id = otp_transaction_id;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPhoneNoCountryCode(String phoneNoCountryCode) {
        this.phoneNoCountryCode = phoneNoCountryCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return
                "AccountKitLoginRequestBody{" +
                        "phone_no = '" + phoneNo + '\'' +
                        ",channel = '" + channel + '\'' +
                        ",client_type = '" + clientType + '\'' +
                        ",phone_no_country_code = '" + phoneNoCountryCode + '\'' +
                        ",authentication_type = '" + authenticationType + '\'' +
                        ",uuid = '" + uuid + '\'' +
                        ",client_id = '" + clientId + '\'' +
                        "}";
    }
}
