/*
 * Holds the "en" and "bn" string values of a JSON object, mapped by Gson, and exposes them through
 * read-only getters.
 */
package saas.ott.smarttv.ui.splash.model.drawer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Name {
    @Expose
    @SerializedName("en")
    private String en;

    @Expose
    @SerializedName("bn")
    private String bn;

    /**
     * Neither argument is checked, so either one may be null.
     */
    public Name(String en, String bn) {
        this.en = en;
        this.bn = bn;
    }

    public String getBn() {
        return bn;
    }

    public String getEn() {
        return en;
    }
}
