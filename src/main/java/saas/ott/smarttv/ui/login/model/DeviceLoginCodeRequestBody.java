/*
 * Request body that asks the server for a device login code, holding the client ID, device ID and
 * device name under snake_case JSON keys.
 */
package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLoginCodeRequestBody {
    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("device_name")
    @Expose
    private String deviceName;

    /**
     * Sets all three fields from the arguments in one step. The argument order is name, device ID,
     * client ID, which differs from the field order, so callers must pass the values in the order
     * declared here.
     */
    public static final DeviceLoginCodeRequestBody create(String deviceName, String deviceId, String clientId) {
        DeviceLoginCodeRequestBody requestBody = new DeviceLoginCodeRequestBody();
        requestBody.setDeviceName(deviceName);
        requestBody.setDeviceId(deviceId);
        requestBody.setClientId(clientId);

        return requestBody;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

}
