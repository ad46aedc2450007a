/*
 * Gson root of the client configuration response, holding the configarations settings and the
 * menus with the drawer entries; each is null when its key is missing.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicThemeRes {

  @Expose
  @SerializedName("configarations")
  private Configarations configarations;

  @Expose
  @SerializedName("menus")
  private Menus menus;

  public Configarations getConfigarations() {
    return configarations;
  }

  public Menus getMenus() {
    return menus;
  }
}
