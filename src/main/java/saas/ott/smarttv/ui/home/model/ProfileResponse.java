/*
 * Gson model for the profile response, exposing only its _embedded section.
 */
package saas.ott.smarttv.ui.home.model;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @SerializedName("_embedded")
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }
}
