/*
 * Gson model for the response's embedded section, holding only the profile info parsed from key
 * profileInfo.
 */
package saas.ott.smarttv.ui.home.model;

import com.google.gson.annotations.SerializedName;

import saas.ott.smarttv.ui.login.keyclock.ProfileInfo;

public class Embedded {

    @SerializedName("profileInfo")
    private ProfileInfo profileInfo;

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }
}
