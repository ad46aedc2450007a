/*
 * Gson model holding the single app id from the appIds block of Configarations.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppIds {

    @Expose
    @SerializedName("facebookAppId")
    private String facebookAppId;
}
