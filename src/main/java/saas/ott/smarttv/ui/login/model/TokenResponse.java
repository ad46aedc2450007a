package saas.ott.smarttv.ui.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token issued by the anonymous and OTP login calls.
 */
public class TokenResponse {
    @SerializedName("token")
    public String token;
}
