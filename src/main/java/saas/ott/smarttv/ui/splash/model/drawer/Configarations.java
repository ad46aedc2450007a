/*
 * Gson model of the configarations object in DynamicThemeRes, grouping app ids, colours, meta,
 * advertising and analytics; only analytics has a getter.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configarations {

    @Expose
    @SerializedName("appIds")
    private AppIds appIds;

    @Expose
    @SerializedName("colors")
    private Colors colors;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    @Expose
    @SerializedName("advertising")
    private Advertising advertising;

    @Expose
    @SerializedName("analytics")
    private Analytics analytics;

    /**
     * Returns null when the response has no analytics key.
     */
    public Analytics getAnalytics() {
        return analytics;
    }
}
