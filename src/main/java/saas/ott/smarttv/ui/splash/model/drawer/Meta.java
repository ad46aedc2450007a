/*
 * Gson maps the JSON keys androidMobile and iosMobile onto these private fields; no accessors are
 * declared here.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {
    @Expose
    @SerializedName("androidMobile")
    private AndroidMobile androidMobile;

    @Expose
    @SerializedName("iosMobile")
    private IosMobile iosMobile;
}
