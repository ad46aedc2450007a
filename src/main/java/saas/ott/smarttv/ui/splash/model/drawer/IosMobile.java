/*
 * Gson model of the iOS app's name, store URL and store id from the meta block, with no accessors.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IosMobile {
    @Expose
    @SerializedName("appName")
    private String appName;

    @Expose
    @SerializedName("appStoreUrl")
    private String appStoreUrl;

    @Expose
    @SerializedName("appStoreId")
    private String appStoreId;
}
