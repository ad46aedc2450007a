/*
 * Gson model for the youbora object inside a version-check response's app_configuration.
 */
package saas.ott.smarttv.ui.splash.model;

import com.google.gson.annotations.SerializedName;

public class AppConfiguration {

    @SerializedName("youbora")
    private YouboraConfig youboraConfig;

}
