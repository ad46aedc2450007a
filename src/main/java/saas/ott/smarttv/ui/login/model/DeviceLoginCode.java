/*
 * Carries a device-code login challenge: the device code, the user code, the verification URIs,
 * the lifetime and the poll interval. Gson fills it from a server response, or LoginPresenter
 * builds one with the six-argument constructor from a DeviceAuthCodeRsp.
 */
package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLoginCode {

    @SerializedName("device_code")
    @Expose
    private String deviceCode;
    @SerializedName("user_code")
    @Expose
    private String userCode;
    @SerializedName("verification_uri")
    @Expose
    private String verificationUri;

    @SerializedName("verification_uri_complete")
    @Expose
    private String verificationUriComplete;
    @SerializedName("expires_in")
    @Expose
    private Long expiresIn;

    public String getDeviceCode() {
        return deviceCode;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public Long getInterval() {
        return interval;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * This field sits after the getters but is mapped like the others, because Gson matches fields
     * by the annotation key, not by their position.
     */
    @SerializedName("interval")
    @Expose
    private Long interval;

    public DeviceLoginCode() {
    }

    public DeviceLoginCode(String deviceCode, String userCode, String verificationUri, String verificationUriComplete, Long expiresIn, Long interval) {
        this.deviceCode = deviceCode;
        this.userCode = userCode;
        this.verificationUri = verificationUri;
        this.verificationUriComplete = verificationUriComplete;
        this.expiresIn = expiresIn;
        this.interval = interval;
    }
}
