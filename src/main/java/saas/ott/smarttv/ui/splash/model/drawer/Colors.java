/*
 * Gson model of the theme colour palette from Configarations. Each colour is kept as the raw
 * string the server sends, with no parsing or validation here.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Colors {

  /**
   * No getters exist. A missing key leaves its field null, and nothing in this class supplies a
   * default colour.
   */
  @Expose
  @SerializedName("primaryColor")
  private String primaryColor;
  @Expose
  @SerializedName("secondaryColor")
  private String secondaryColor;
  @Expose
  @SerializedName("bgPrimaryColor")
  private String bgPrimaryColor;
  @Expose
  @SerializedName("bgSecondaryColor")
  private String bgSecondaryColor;
  @Expose
  @SerializedName("textPrimaryColor")
  private String textPrimaryColor;
  @Expose
  @SerializedName("textSecondaryColor")
  private String textSecondaryColor;
  @Expose
  @SerializedName("navigationBarColor")
  private String navigationBarColor;
  @Expose
  @SerializedName("statusBarColor")
  private String statusBarColor;
  @Expose
  @SerializedName("homeFeedShadowColor")
  private String homeFeedShadowColor;
  @Expose
  @SerializedName("tagBgColor")
  private String tagBgColor;
  @Expose
  @SerializedName("tagTextColor")
  private String tagTextColor;
  @Expose
  @SerializedName("primeBadgeColor")
  private String primeBadgeColor;
}
