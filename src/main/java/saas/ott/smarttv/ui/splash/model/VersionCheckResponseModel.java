/*
 * Gson model of the version-check response. SplashPresenterImpl parses it from a JsonObject and
 * reads only the two update flags and the APK URL.
 */
package saas.ott.smarttv.ui.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckResponseModel {

  /**
   * Both update flags are primitive booleans, so a missing force_update or normal_update key reads
   * as false, meaning no update.
   */
  @Expose
  @SerializedName("force_update")
  private boolean force_update;
  @Expose
  @SerializedName("apk_url")
  private String apk_url;
  @Expose
  @SerializedName("app_version")
  private String app_version;
  @Expose
  @SerializedName("installed_version_on_device")
  private String installed_version_on_device;
  @Expose
  @SerializedName("latest_version")
  private String latest_version;
  @Expose
  @SerializedName("normal_update")
  private boolean normal_update;
  @Expose
  @SerializedName("app_configuration")
  private AppConfiguration appConfiguration;

  public boolean getForceUpdate() {
    return force_update;
  }

  public String getApkUrl() {
    return apk_url;
  }

  public boolean getNormalUpdate() {
    return normal_update;
  }

}
