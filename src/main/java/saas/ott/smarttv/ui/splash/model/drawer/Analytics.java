/*
 * Gson model of the analytics block in Configarations: several tracking keys kept as strings, plus
 * nested youbora and firebase objects. Only the youbora object has a getter, and toString prints
 * every field.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Analytics {
    @Expose
    @SerializedName("googleAnalytics")
    private String googleAnalytics;
    @Expose
    @SerializedName("googleTagManager")
    private String googleTagManager;
    @SerializedName("youbora")
    private YouboraConfig2 youboraConfig;
    @SerializedName("firebase")
    private FirebaseConfig firebaseConfig;
    @SerializedName("facebookAppEvent")
    private String facebookAppEvent;

    public YouboraConfig2 getYouboraConfig() {
        return youboraConfig;
    }

    /**
     * Nested objects print through their own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "Analytics{" +
                "googleAnalytics='" + googleAnalytics + '\'' +
                ", googleTagManager='" + googleTagManager + '\'' +
                ", youboraConfig=" + youboraConfig +
                ", firebaseConfig=" + firebaseConfig +
                ", facebookAppEvent='" + facebookAppEvent + '\'' +
                '}';
    }
}
