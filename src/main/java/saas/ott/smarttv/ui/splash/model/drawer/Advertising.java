/*
 * Gson model of the advertising block in Configarations, holding two ad account ids as strings,
 * with no accessors.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertising {
    @Expose
    @SerializedName("admobId")
    private String admobId;

    @Expose
    @SerializedName("adsenseId")
    private String adsenseId;
}
