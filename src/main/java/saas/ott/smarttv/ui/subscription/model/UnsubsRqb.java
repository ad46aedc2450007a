/*
 * Body for unsubscribeUser, whose only serialized field is expiryChannel, always ANDROID-MOBILE.
 */
package saas.ott.smarttv.ui.subscription.model;

import com.google.gson.annotations.SerializedName;

public final class UnsubsRqb {
    @SerializedName("expiryChannel")
    private String expiryChannel = "ANDROID-MOBILE";
}
