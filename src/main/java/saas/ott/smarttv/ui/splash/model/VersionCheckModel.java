/*
 * Request body for a version check. Gson serializes appId, platform and installedVersion under
 * these JSON keys, and callers fill them with the setters before passing the model to
 * checkVersion.
 */
package saas.ott.smarttv.ui.splash.model;

import com.google.gson.annotations.SerializedName;

public class VersionCheckModel {
    @SerializedName("appId")
    private String appId;

    @SerializedName("platform")
    private String platform;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    /**
     * Declared after the setter that uses it; Gson maps the field by its annotation, not by its
     * position.
     */
    @SerializedName("installedVersion")
    private String installedVersion;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public String getPlatform() {
        return platform;
    }
}
