/*
 * Request body that exchanges a device code for a token, carrying the device code, client ID and
 * grant type under the JSON keys shown.
 */
package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLoginTokenRequestBody {

    @SerializedName("device_code")
    @Expose
    private String deviceCode;
    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("grant_type")
    @Expose
    private String grantType;

    /**
     * Fills all three fields from the arguments in the order device code, client ID, grant type.
     * No value is checked, so a null argument stays null in the body.
     */
    public static final DeviceLoginTokenRequestBody create(String deviceCode, String clientId, String grantType) {
        DeviceLoginTokenRequestBody requestBody = new DeviceLoginTokenRequestBody();
        requestBody.setDeviceCode(deviceCode);
        requestBody.setClientId(clientId);
        requestBody.setGrantType(grantType);

        return requestBody;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

}
