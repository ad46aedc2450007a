/*
 * Holds the nested data object of an OTP-send response, as the type of SentGpOtpRes.data; Gson
 * fills the three fields from the JSON keys, and only the OTP transaction ID is read back through
 * a getter.
 */
package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("serverReferencecode")
    private String serverReferencecode;

    @SerializedName("otpTrasactionId")
    private String otpTrasactionId;

    @SerializedName("transactionId")
    private String transactionId;

    public String getOtpTrasactionId() {
        return otpTrasactionId;
    }

    @Override
    public String toString() {
        return
                "Data{" +
                        "serverReferencecode = '" + serverReferencecode + '\'' +
                        ",otpTrasactionId = '" + otpTrasactionId + '\'' +
                        ",transactionId = '" + transactionId + '\'' +
                        "}";
    }


}
