/*
 * Response of the OTP-send call, which OtpPresenter hands to the OTP view. Gson fills code, the
 * message and the nested Data, and only data is exposed through a getter.
 */
package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.SerializedName;

public class SentGpOtpRes {
    @SerializedName("data")
    private Data data;

    @SerializedName("code")
    private String code;

    @SerializedName("messsage")
    private String messsage;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return
                "SentGpOtpRes{" +
                        "code = '" + code + '\'' +
                        ",data = '" + data + '\'' +
                        ",messsage = '" + messsage + '\'' +
                        "}";
    }


}
