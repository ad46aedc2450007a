/*
 * Response of a device-code token request; LoginPresenter treats it as a success only when
 * getToken returns a non-empty string.
 */
package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLoginToken {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("expires_in")
    @Expose
    private Long expiresIn;

    public String getToken() {
        return token;
    }
}
