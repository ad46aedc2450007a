/*
 * Gson model of the Android mobile app's name, package name and store URL, read from the meta
 * block, with no accessors.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndroidMobile {

    @Expose
    @SerializedName("appName")
    private String appName;

    @Expose
    @SerializedName("packageName")
    private String packageName;

    @Expose
    @SerializedName("playStoreUrl")
    private String playStoreUrl;
}
