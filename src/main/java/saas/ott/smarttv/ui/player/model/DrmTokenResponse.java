/*
 * Gson model for the DRM entitlement reply; it maps the JSON field "token" and exposes it
 * read-only through getToken.
 */
package saas.ott.smarttv.ui.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrmTokenResponse {
    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
